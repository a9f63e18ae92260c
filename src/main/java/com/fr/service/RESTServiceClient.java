package com.fr.service;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Create HTTP connection and send requests to server. Built for REST calls so
 * we have two methods {@link #sendReceive(String, List)} for making POST
 * requests and {@link #sendReceive(String)} for GET requests
 * 
 */
public class RESTServiceClient {

	private static final String	TAG	= "RESTServiceClient";

	/**
	 * This method can be used for HTTP POST requests.
	 * 
	 * @param url
	 *            Complete URL of the service
	 * @param sendData
	 *            {@link List} of {@link NameValuePair} object filled with key
	 *            value strings
	 * @return {@link String} Filtered String retrieved from the server response
	 * @throws URISyntaxException
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static String sendReceive(String url, List<NameValuePair> sendData) throws URISyntaxException, ClientProtocolException, IOException {

		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		post.setHeader("Content-Type", "application/x-www-form-urlencoded");
		post.setHeader("Accept", "application/json");
		// The body is sent form-encoded as UTF-8 to match the Content-Type header above. The
		// server is asked to reply with JSON.
		post.setEntity(new UrlEncodedFormEntity(sendData, "utf8"));
		HttpResponse response = client.execute(post);
		StatusLine statusline = response.getStatusLine();

		// Code and reason are joined with no separator, e.g. "200OK". The POST path only logs the
		// status and reads the body whatever it is.
		Log.v(TAG, "" + statusline.getStatusCode() + statusline.getReasonPhrase());

		String responseData = null;
		try {
			HttpEntity entity = response.getEntity();

			if (entity != null) {
				InputStream is = entity.getContent();
				// Returns null when the response has no entity.
				responseData = RESTServiceClient.convertStreamToString(is, entity.getContentLength());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while reading the body is replaced by the literal "httpError", the same
			// marker the GET path returns for a non-200 status.
			responseData = "httpError";
		}
		return responseData;
	}

	/**
	 * This method can be used for HTTP GET requests.
	 * 
	 * @param url
	 *            Complete URL of the service
	 * @return {@link String} Filtered String retrieved from the server response
	 * @throws URISyntaxException
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static String sendReceive(String url) throws URISyntaxException, ClientProtocolException, IOException {

		HttpClient client = new DefaultHttpClient();

		HttpGet get = new HttpGet(url);

		HttpResponse response = client.execute(get);
		StatusLine statusline = response.getStatusLine();

		Log.v(TAG, "" + statusline.getStatusCode() + statusline.getReasonPhrase());

		// Only OK responses are read; any other status yields "httpError"
		if (statusline.getStatusCode() != 200) {
			client.getConnectionManager().shutdown();
			return "httpError";
		}

		String responseData = null;
		HttpEntity entity = response.getEntity();

		if (entity != null) {
			InputStream is = entity.getContent();
			responseData = RESTServiceClient.convertStreamToString(is, entity.getContentLength());
		}
		// Null when a 200 response carries no entity.
		return responseData;
	}

	private static String convertStreamToString(InputStream filtered, long len) throws IOException {
		// Buffer size in chars. An unknown or empty length (-1 or 0) gives 1000; otherwise length
		// + 1, e.g. 512 gives 513.
		long defLen = len <= 0L ? 1000L : len + 1L;
		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder();
		reader = new BufferedReader(new InputStreamReader(filtered), (int) defLen);

		String line;

		try {
			while ((line = reader.readLine()) != null) {
				// readLine strips "\n", "\r" and "\r\n" line endings, so every line comes back
				// ending in "\n" alone, including the last.
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			throw e;
		} finally {
			try {
				// The stream is closed on both paths. A read error is passed on to the caller
				// rather than returning the part read so far.
				filtered.close();
			} catch (IOException e) {
			}
		}

		return sb.toString();
	}

}
