package com.quabera.raileazy.csv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a comma separated file: one String[] row per line, split on every comma. Fields hold no
 * quoting, so no field may contain a comma.
 */
public class CSVFile {

	private InputStream inputStream;

	public CSVFile(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public List<String[]> read() {
		List<String[]> rows = new ArrayList<String[]>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				rows.add(line.split(","));
			}
		} catch (IOException e) {
			throw new RuntimeException("Error in reading CSV file: " + e);
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
			}
		}
		return rows;
	}
}
