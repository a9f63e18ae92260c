/*
 * Covers the route screen, TrainStationListActivity: its banner, the stop rows, the stop filter
 * and the bookmark button. The two static helpers reach that screen the way a user would. route
 * launches the app, searches from a railway tile and hands the resulting list to openRoute.
 * openRoute taps a view inside a row, waits for the station request and returns the activity that
 * opened. TrainListTest reuses openRoute, so both helpers stay package-visible. Bookmark state is
 * read back through ApplicationVariables and AppSettings.
 */
package com.quabera.raileazy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fr.settings.AppSettings;
import com.quabera.raileazy.activities.TrainStationListActivity;
import com.quabera.raileazy.util.ApplicationVariables;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The route screen with its banner, stops, filter and bookmark button. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

	@Before
	public void setUp() throws Exception {
		// Route screens load their stops from this API, so it has to be up before any helper runs.
		AppRunner.startRailApi();
	}

	/** Searches from the home screen and opens the route of the train in the given row. */
	static Activity route(int railwayTileId, String from, String to, int row, int rowClickId) throws Exception {
		// In these tests relative_mail selects the all-India search and relative_mumbai the local
		// one. rowClickId is relative_mail for all-India rows and relative_local for local rows.
		return openRoute(AppRunner.trainList(AppRunner.launch(), railwayTileId, from, to), row, rowClickId);
	}

	/** Opens the route of the train in the given row of a train list. */
	static Activity openRoute(Activity list, int row, int rowClickId) throws Exception {
		AppRunner.clickRow((ListView) list.findViewById(R.id.list_items), row, rowClickId);
		// The route screen starts only after the station request completes, which is why the wait
		// comes before next.
		AppRunner.awaitRequest();
		return AppRunner.next(list);
	}

	@Test
	public void routeShowsTheBannerAndEveryStopAndBookmarksTheTrain() throws Exception {
		// Row 2 of the CSMT to PUNE results is Deccan Queen 12123.
		Activity route = route(R.id.relative_mail, "CSMT", "PUNE", 2, R.id.relative_mail);
		View screen = route.getWindow().getDecorView();
		assertEquals("Chhatrapati Shivaji Maharaj Terminus - Pune Junction", AppRunner.text(screen, R.id.text_name));
		assertEquals("Deccan Queen 12123", AppRunner.text(screen, R.id.text_no));
		assertEquals("5:10 PM", AppRunner.text(screen, R.id.text_src_time));
		assertEquals("8:25 PM", AppRunner.text(screen, R.id.text_dest_time));
		// The run time is derived from the two ends: 5:10 PM to 8:25 PM is 3 h 15 min, shown as
		// 3.15.
		assertEquals("3.15", AppRunner.text(screen, R.id.text_time));
		assertEquals("CC 2S", AppRunner.text(screen, R.id.text_class));
		assertEquals("M T W T F S S", AppRunner.text(screen, R.id.text_days));

		ListView stops = (ListView) route.findViewById(R.id.list_items);
		// Five stops, each with its own row.
		assertEquals(5, stops.getAdapter().getCount());
		View first = stops.getAdapter().getView(0, null, stops);
		// The first stop shows only a departure, marked First, and carries the Day 1 label.
		assertEquals("First, Departure - 5:10 PM", AppRunner.text(first, R.id.text_start_time));
		assertEquals("Day 1", AppRunner.text(first, R.id.text_train_name));
		View dadar = stops.getAdapter().getView(1, null, stops);
		assertEquals("Arrival       - 5:22 PM", AppRunner.text(dadar, R.id.text_arrival_time));
		assertEquals("Departure - 5:24 PM", AppRunner.text(dadar, R.id.text_departure_time));
		// Dadar's row shows its distance from the start, 9Km.
		assertEquals("9Km", AppRunner.text(dadar, R.id.text_train_km));
		View last = stops.getAdapter().getView(4, null, stops);
		assertEquals("Last, Arrival - 8:25 PM", AppRunner.text(last, R.id.text_arrival_time));
		// The last stop shows only an arrival, marked Last, and its departure view is hidden.
		assertEquals(View.GONE, last.findViewById(R.id.text_departure_time).getVisibility());

		((EditText) route.findViewById(R.id.edit_items)).setText("THA");
		// The stop filter narrows the list as the text changes, so "THA" leaves one stop.
		assertEquals(1, stops.getAdapter().getCount());
		((EditText) route.findViewById(R.id.edit_items)).setText("xyz");
		// A filter that matches no stop shows the no-data panel.
		assertEquals(View.VISIBLE, route.findViewById(R.id.linear_nodata).getVisibility());

		// Bookmarking saves the train's id 1003, the search type, and the train object with its
		// trainNo.
		route.findViewById(R.id.button_bookmark).performClick();
		assertTrue(route.findViewById(R.id.button_bookmark).isSelected());
		JSONArray bookmarks = ApplicationVariables.getBookmarkedTrainList(route);
		assertEquals(1, bookmarks.length());
		JSONObject bookmark = bookmarks.getJSONObject(0);
		assertEquals("1003", bookmark.getString("id"));
		assertEquals("all india", bookmark.getString("type"));
		assertEquals("12123", bookmark.getJSONObject("train").getString("trainNo"));

		// Train 100 is only part of the bookmarked 1003.
		JSONObject other = new JSONObject(route.getIntent().getStringExtra("EXTRAS"));
		other.getJSONObject("train").put("trainId", 100);
		// A freshly started screen reads its bookmark state on start, here from the same extras
		// except that trainId is 100.
		Activity otherRoute = AppRunner.start(new Intent(route, TrainStationListActivity.class).putExtra("EXTRAS", other.toString()));
		assertFalse(otherRoute.findViewById(R.id.button_bookmark).isSelected());
	}

	@Test
	public void localRouteShowsRunDaysAndSpeedInTheBanner() throws Exception {
		// Searches the local lines for KYN to CSMT and opens row 1 through its relative_local
		// view.
		Activity route = route(R.id.relative_mumbai, "KYN", "CSMT", 1, R.id.relative_local);
		View screen = route.getWindow().getDecorView();
		assertEquals("Kalyan - Chhatrapati Shivaji Maharaj Terminus", AppRunner.text(screen, R.id.text_name));
		// On a local route the banner's days field holds the run-days text, the time field holds
		// the speed, and the class field is empty.
		assertEquals("NOT ON SUNDAY", AppRunner.text(screen, R.id.text_days));
		assertEquals("FAST", AppRunner.text(screen, R.id.text_time));
		assertEquals("", AppRunner.text(screen, R.id.text_class));
		assertEquals(11, ((ListView) route.findViewById(R.id.list_items)).getAdapter().getCount());

		route.findViewById(R.id.button_bookmark).performClick();
		JSONObject bookmark = ApplicationVariables.getBookmarkedTrainList(route).getJSONObject(0);
		// A local bookmark records type local and its line, central.
		assertEquals("local", bookmark.getString("type"));
		assertEquals("central", bookmark.getString("line"));
	}

	@Test
	public void eachTapOfTheBookmarkButtonOnABookmarkedTrainTogglesTheStore() throws Exception {
		// Bookmarks row 0 (train 1001) from the list first, so that the route screen opens already
		// selected.
		Activity list = AppRunner.trainList(AppRunner.launch(), R.id.relative_mail, "MMCT", "NDLS");
		AppRunner.clickRow((ListView) list.findViewById(R.id.list_items), 0, R.id.button_bookmark);
		Activity route = openRoute(list, 0, R.id.relative_mail);
		View button = route.findViewById(R.id.button_bookmark);
		assertTrue(button.isSelected());

		button.performClick();
		assertFalse(button.isSelected());
		// The default "x" separates a stored empty string from a missing key; removing the only
		// bookmark leaves "".
		assertEquals("", AppSettings.getValue(route, "PREF_BOOKMARKED_TRAIN_NOS", "x"));
		assertEquals(0, ApplicationVariables.getBookmarkedTrainList(route).length());

		// A second tap adds the train back to both the number list and the JSON list.
		button.performClick();
		assertTrue(button.isSelected());
		assertEquals("1001", AppSettings.getValue(route, "PREF_BOOKMARKED_TRAIN_NOS", "x"));
		assertEquals(1, ApplicationVariables.getBookmarkedTrainList(route).length());
	}
}
