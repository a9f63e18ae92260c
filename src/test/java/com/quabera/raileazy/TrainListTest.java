/*
 * Covers the train list screen, TrainListActivity, in both its all-India and Mumbai local forms:
 * rows, the text filter, the fast and slow filter, bookmarks, opening a route and scrolling to the
 * next departure. Searches go through AppRunner against the rail API. Some tests replace the
 * static ApplicationVariables.TRAIN_LIST and start a new list screen, which then shows that list.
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
import com.quabera.raileazy.activities.TrainListActivity;
import com.quabera.raileazy.util.ApplicationVariables;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The train list with its filters, bookmarks and the route request. */
@RunWith(RobolectricTestRunner.class)
public class TrainListTest {

	@Before
	public void setUp() throws Exception {
		AppRunner.startRailApi();
	}

	@Test
	public void allIndiaTrainsAreListedFilteredBookmarkedAndOpenTheirRoute() throws Exception {
		// The all-India search from CSMT to PUNE gives three trains and hides the fast and slow
		// bar.
		Activity list = AppRunner.trainList(AppRunner.launch(), R.id.relative_mail, "CSMT", "PUNE");
		ListView items = (ListView) list.findViewById(R.id.list_items);
		assertEquals(View.GONE, list.findViewById(R.id.linear_track_type).getVisibility());
		assertEquals(3, items.getAdapter().getCount());
		View row = items.getAdapter().getView(0, null, items);
		assertEquals("Deccan Express", AppRunner.text(row, R.id.text_name));
		assertEquals(" - 11007", AppRunner.text(row, R.id.text_no));
		assertEquals("6:40 AM", AppRunner.text(row, R.id.text_src_time));
		assertEquals("11:05 AM", AppRunner.text(row, R.id.text_dest_time));
		// The run time 6:40 AM to 11:05 AM is 4 h 25 min, shown here as 4:25.
		assertEquals("4:25", AppRunner.text(row, R.id.text_time));
		assertEquals("M T W T F S S", AppRunner.text(row, R.id.text_days));

		EditText filter = (EditText) list.findViewById(R.id.edit_items);
		// The filter matches names regardless of case ("queen") and also matches train numbers
		// ("12125").
		filter.setText("queen");
		assertEquals(1, items.getAdapter().getCount());
		filter.setText("12125");
		assertEquals("Pragati Express", AppRunner.text(items.getAdapter().getView(0, null, items), R.id.text_name));
		// Clearing the filter brings back all three rows.
		filter.setText("");
		assertEquals(3, items.getAdapter().getCount());

		View bookmark = AppRunner.clickRow(items, 2, R.id.button_bookmark).findViewById(R.id.button_bookmark);
		assertTrue(bookmark.isSelected());
		assertEquals("1003", AppSettings.getValue(list, "PREF_BOOKMARKED_TRAIN_NOS", ""));
		// A newly built row is also selected, so the state comes from the store and not from the
		// tapped view.
		assertTrue(items.getAdapter().getView(2, null, items).findViewById(R.id.button_bookmark).isSelected());
		// Train 100 is only part of the bookmarked 1003.
		ApplicationVariables.TRAIN_LIST = new JSONArray().put(new JSONObject(ApplicationVariables.TRAIN_LIST.getJSONObject(0).toString()).put("trainId", 100));
		Intent others = new Intent(list, TrainListActivity.class).putExtra(TrainListActivity.EXTRAS, "{\"type\":\"all india\"}");
		ListView other = (ListView) AppRunner.start(others).findViewById(R.id.list_items);
		assertFalse(other.getAdapter().getView(0, null, other).findViewById(R.id.button_bookmark).isSelected());

		// The route still opens from the first list. The route screen's extras carry the chosen
		// train, and the shared station list holds its five stops.
		Activity route = RouteTest.openRoute(list, 2, R.id.relative_mail);
		assertEquals("Deccan Queen", new JSONObject(route.getIntent().getStringExtra("EXTRAS")).getJSONObject("train").getString("trainName"));
		assertEquals(5, ApplicationVariables.TRAIN_STATION_LIST.length());
	}

	@Test
	public void localTrainsFilterByFastAndSlow() throws Exception {
		// The local search shows the fast and slow bar.
		Activity list = AppRunner.trainList(AppRunner.launch(), R.id.relative_mumbai, "CSMT", "TNA");
		ListView items = (ListView) list.findViewById(R.id.list_items);
		assertEquals(View.VISIBLE, list.findViewById(R.id.linear_track_type).getVisibility());
		View row = items.getAdapter().getView(1, null, items);
		assertEquals("Chhatrapati Shivaji Maharaj Terminus - Kalyan", AppRunner.text(row, R.id.text_local_name));
		assertEquals("FAST", AppRunner.text(row, R.id.text_local_speed_type));
		// Local rows show the route name, the speed and "DAILY" in their own views.
		assertEquals("DAILY", AppRunner.text(row, R.id.text_local_total_cars));

		list.findViewById(R.id.button_fast).performClick();
		// Fast alone leaves one train, and choosing slow switches to its two trains.
		assertEquals(1, items.getAdapter().getCount());
		list.findViewById(R.id.button_slow).performClick();
		assertTrue(list.findViewById(R.id.button_slow).isSelected());
		assertEquals(2, items.getAdapter().getCount());
		// Tapping the selected slow button clears the filter, bringing back all 3 trains.
		list.findViewById(R.id.button_slow).performClick();
		assertEquals(3, items.getAdapter().getCount());
	}

	@Test
	public void theListScrollsToTheNextDeparture() throws Exception {
		JSONArray trains = new JSONArray();
		// 96 trains, one every 15 minutes from 00.00 to 23.45, each with its minute count as its
		// number.
		for (int minutes = 0; minutes < 24 * 60; minutes += 15) {
			trains.put(new JSONObject().put("trainId", 5000 + minutes).put("trainName", "T").put("trainNo", "" + minutes)
					.put("departure", String.format("%02d.%02d", minutes / 60, minutes % 60)));
		}
		ApplicationVariables.TRAIN_LIST = trains;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainListActivity.class)
				.putExtra(TrainListActivity.EXTRAS, "{\"type\":\"all india\"}");
		ListView items = (ListView) AppRunner.start(intent).findViewById(R.id.list_items);

		Calendar now = Calendar.getInstance();
		// This rounds the current minute up to a 15-minute slot. For example, 10:07 is 607 min,
		// and (607 + 14) / 15 = 41, the 10:15 train. After 23:45 the result is 96, which wraps to
		// 0.
		int next = (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + 14) / 15;
		int expected = next < trains.length() ? next : 0;
		assertTrue(items.getFirstVisiblePosition() <= expected && expected <= items.getLastVisiblePosition());
		// A target among the first four rows passes without a scroll; any later target needs the
		// list to have moved.
		assertTrue(expected < 4 || items.getFirstVisiblePosition() > 0);
	}
}
