/*
 * Opens the fare chart from the home screen's taxi tile and checks its 500 rows of distance, day
 * rate and midnight rate, first for taxi and then for auto. Switching back to the taxi tab
 * restores the taxi rates.
 */
package com.quabera.raileazy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The taxi and auto fare charts. */
@RunWith(RobolectricTestRunner.class)
public class TaxiAutoTest {

	/**
	 * Builds a fresh row with no recycled view and joins its three texts into one string for
	 * comparison.
	 */
	private static String row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return AppRunner.text(row, R.id.text_km) + " | " + AppRunner.text(row, R.id.text_day_rate)
				+ " | " + AppRunner.text(row, R.id.text_midnight_rate);
	}

	@Test
	public void tabsShowFiveHundredFareRowsForTaxiAndForAuto() throws Exception {
		Activity main = AppRunner.launch();
		main.findViewById(R.id.linear_taxi).performClick();
		Activity fares = AppRunner.next(main);
		ListView list = (ListView) fares.findViewById(R.id.list_fares);
		assertTrue(fares.findViewById(R.id.button_taxi).isSelected());
		assertEquals(500, list.getAdapter().getCount());
		assertEquals("1.50 Km | Rs. 21.00 | Rs. 26.0", row(list, 0));
		assertEquals("1.60 Km | Rs. 22.00 | Rs. 28.0", row(list, 1));
		// Rows step by 0.1 km from 1.5, so row 499 is 1.5 + 49.9 = 51.40 Km.
		assertEquals("51.40 Km | Rs. 718.00 | Rs. 897.0", row(list, 499));

		fares.findViewById(R.id.button_auto).performClick();
		assertTrue(fares.findViewById(R.id.button_auto).isSelected());
		assertEquals("1.50 Km | Rs. 17.00 | Rs. 21.0", row(list, 0));
		assertEquals("1.60 Km | Rs. 18.00 | Rs. 23.0", row(list, 1));

		fares.findViewById(R.id.button_taxi).performClick();
		assertEquals("1.60 Km | Rs. 22.00 | Rs. 28.0", row(list, 1));
	}
}
