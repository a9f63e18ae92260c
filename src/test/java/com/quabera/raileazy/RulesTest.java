/*
 * Exercises the helpers the screens rely on, calling Util and ApplicationVariables directly with
 * no server and no activity. It checks train sorting by departure time, the 12-hour time
 * formatting, the run-days HTML, the comma-separated bookmark numbers and the JSON bookmark list.
 * Both bookmark stores live in app settings on the Robolectric application.
 */
package com.quabera.raileazy;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fr.settings.AppSettings;
import com.quabera.raileazy.util.ApplicationVariables;
import com.quabera.raileazy.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the screens rest on: train order, time and run-day display, bookmark toggling. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * The context used for the settings-backed bookmark stores.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void trainsSortByDepartureWhicheverSeparatorTheyUse() throws Exception {
		// Times are compared numerically whichever separator they use. 9:05 (545 min) sorts before
		// 09.30 (570 min), and 21:05 and 21.05 tie at 1265 min, keeping a ahead of d, which gives
		// "cbad".
		JSONArray trains = new JSONArray("[{\"trainNo\":\"a\",\"departure\":\"21:05\"},{\"trainNo\":\"b\",\"departure\":\"09.30\"},"
				+ "{\"trainNo\":\"c\",\"departure\":\"9:05\"},{\"trainNo\":\"d\",\"departure\":\"21.05\"}]");
		JSONArray sorted = Util.sortTrainTimingOrder(trains);
		StringBuilder order = new StringBuilder();
		for (int i = 0; i < sorted.length(); i++) {
			order.append(sorted.getJSONObject(i).getString("trainNo"));
		}
		assertEquals("cbad", order.toString());
	}

	@Test
	public void timesShowOnATwelveHourClockAndOtherTextStays() {
		// 14.10 becomes 2:10 PM, hour 00 becomes 12 AM and hour 12 stays PM. The leading zero is
		// dropped, and text that is not a time comes back unchanged.
		assertEquals("2:10 PM", Util.getFormattedTime("14.10"));
		assertEquals("2:10 PM", Util.getFormattedTime("14:10"));
		assertEquals("12:05 AM", Util.getFormattedTime("00.05"));
		assertEquals("12:30 PM", Util.getFormattedTime("12:30"));
		assertEquals("9:00 AM", Util.getFormattedTime("09.00"));
		assertEquals("last", Util.getFormattedTime("last"));
	}

	@Test
	public void runDaysMarkRunningDaysBoldAndTheOthersGrey() {
		// Each of the seven characters is one day, Monday first. A '1' gives a bold black letter
		// and a '0' a grey #9E9E9E one, joined by spaces, so "1000001" marks Monday and Sunday.
		String html = Util.rundays("1000001");
		assertEquals("<b><font color='black'>M</font></b> <font color='#9E9E9E'>T</font> <font color='#9E9E9E'>W</font> "
				+ "<font color='#9E9E9E'>T</font> <font color='#9E9E9E'>F</font> <font color='#9E9E9E'>S</font> "
				+ "<b><font color='black'>S</font></b>", html);
	}

	@Test
	public void bookmarkNumbersToggleInTheirCommaList() {
		// Updating with a number toggles it: an absent number is appended after a comma and a
		// present one is removed. Removing from the front or the middle leaves no stray comma, and
		// removing the last one leaves "".
		ApplicationVariables.updateBookmarkedTrainNos(app, "12");
		assertEquals("12", ApplicationVariables.getBookmarkedTrainNos(app));
		ApplicationVariables.updateBookmarkedTrainNos(app, "12");
		assertEquals("", ApplicationVariables.getBookmarkedTrainNos(app));
		ApplicationVariables.updateBookmarkedTrainNos(app, "12");
		ApplicationVariables.updateBookmarkedTrainNos(app, "34");
		ApplicationVariables.updateBookmarkedTrainNos(app, "56");
		assertEquals("12,34,56", ApplicationVariables.getBookmarkedTrainNos(app));
		ApplicationVariables.updateBookmarkedTrainNos(app, "34");
		assertEquals("12,56", ApplicationVariables.getBookmarkedTrainNos(app));
		ApplicationVariables.updateBookmarkedTrainNos(app, "12");
		assertEquals("56", ApplicationVariables.getBookmarkedTrainNos(app));
	}

	@Test
	public void bookmarkListKeepsTheNewestFirstAndRemovesARepeatedId() throws Exception {
		// Each new entry goes in at index 0, so after ids 1, 2 and 3 the order is 3, 2, 1.
		ApplicationVariables.updateBookmarkedTrainList(app, new JSONObject().put("id", "1"));
		ApplicationVariables.updateBookmarkedTrainList(app, new JSONObject().put("id", "2"));
		ApplicationVariables.updateBookmarkedTrainList(app, new JSONObject().put("id", 3));
		JSONArray list = ApplicationVariables.getBookmarkedTrainList(app);
		assertEquals("3", list.getJSONObject(0).getString("id"));
		assertEquals("1", list.getJSONObject(2).getString("id"));
		// Updating with an id already in the list removes that entry. The stored JSON keeps each
		// id as it was given, number 3 and string "1".
		ApplicationVariables.updateBookmarkedTrainList(app, new JSONObject().put("id", "2"));
		assertEquals("[{\"id\":3},{\"id\":\"1\"}]", AppSettings.getValue(app, "PREF_BOOKMARKED_TRAINS", ""));
	}
}
