/*
 * Drives the home screen under Robolectric. It covers the railway tiles, the Mumbai line dialog,
 * the searchable station dialogs, checks on the search inputs, the search request and the saved
 * search history. Each test launches the app against the rail API replacement and works through
 * main. Searches go through AppRunner.search, which waits for the request's wait dialog to close.
 * After a search, the test reads the intent that opened the train list and the shared
 * ApplicationVariables.TRAIN_LIST.
 */
package com.quabera.raileazy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fr.settings.AppSettings;
import com.quabera.raileazy.activities.TrainListActivity;
import com.quabera.raileazy.util.ApplicationVariables;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen's railway, line and station pickers, the search and its history. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * The screen after the splash, rebuilt for each test by setUp.
	 */
	private Activity main;

	@Before
	public void setUp() throws Exception {
		AppRunner.startRailApi();
		main = AppRunner.launch();
	}

	/**
	 * Reads a TextView's text from anywhere in the window, not only in the content view.
	 */
	private String text(int id) {
		return AppRunner.text(main.getWindow().getDecorView(), id);
	}

	@Test
	public void railwayTilesAndTheSearchableRouteDialogChooseTheLine() throws Exception {
		// The two railway tiles select exclusively. The line row appears only while the Mumbai
		// tile is selected.
		main.findViewById(R.id.relative_mail).performClick();
		assertTrue(main.findViewById(R.id.relative_mail).isSelected());
		assertFalse(main.findViewById(R.id.relative_mumbai).isSelected());
		assertEquals(View.GONE, main.findViewById(R.id.relative_zone).getVisibility());

		main.findViewById(R.id.relative_mumbai).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.relative_zone).getVisibility());
		// Central is the line shown before any line is chosen.
		assertEquals("Central", text(R.id.text_zone));

		main.findViewById(R.id.relative_zone).performClick();
		Dialog routes = ShadowDialog.getLatestDialog();
		ListView list = (ListView) routes.findViewById(R.id.list_view);
		// The dialog lists four lines. Typing "harb" narrows the list to the one line whose name
		// contains it in any case.
		assertEquals(4, list.getAdapter().getCount());
		((EditText) routes.findViewById(R.id.edit_station)).setText("harb");
		assertEquals(1, list.getAdapter().getCount());
		AppRunner.clickRow(list, 0, R.id.relative_text);

		// Picking a row closes the dialog, shows the line, stores it under
		// PREF_MUMBAI_LINE_SELECTED and retitles the station dialog for that line.
		assertFalse(routes.isShowing());
		assertEquals("Harbour", text(R.id.text_zone));
		assertEquals("Harbour", AppSettings.getValue(main, "PREF_MUMBAI_LINE_SELECTED", ""));
		main.findViewById(R.id.relative_from).performClick();
		assertEquals("Mumbai Harbour Line", AppRunner.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_title));
	}

	@Test
	public void stationsArePickedFromTheSearchableDialogAndMayNotBeTheSame() throws Exception {
		main.findViewById(R.id.relative_mail).performClick();
		main.findViewById(R.id.relative_from).performClick();
		Dialog stations = ShadowDialog.getLatestDialog();
		ListView list = (ListView) stations.findViewById(R.id.list_view);
		// The mail railway offers 40 stations. The filter also matches on the station code, since
		// "ndls" is not part of "New Delhi".
		assertEquals(40, list.getAdapter().getCount());
		((EditText) stations.findViewById(R.id.edit_station)).setText("ndls");
		assertEquals(1, list.getAdapter().getCount());
		AppRunner.clickRow(list, 0, R.id.relative_text);
		assertEquals("New Delhi", text(R.id.text_from));
		assertFalse(stations.isShowing());

		// Picking the From station's code as To is refused with a toast, and To keeps its
		// placeholder text.
		AppRunner.pickStation(main, R.id.relative_to, "NDLS");
		assertEquals("'From' and 'to' stations cant be the same ", ShadowToast.getTextOfLatestToast());
		assertEquals("Enter Destination", text(R.id.text_to));
	}

	@Test
	public void searchWithAStationMissingSaysWhichOne() throws Exception {
		// The checks run in this order: both stations missing, then To alone missing.
		main.findViewById(R.id.relative_mail).performClick();
		main.findViewById(R.id.relative_search).performClick();
		assertEquals("'From' and 'To' station required!", ShadowToast.getTextOfLatestToast());
		AppRunner.pickStation(main, R.id.relative_from, "CSMT");
		main.findViewById(R.id.relative_search).performClick();
		assertEquals("'To' station required!", ShadowToast.getTextOfLatestToast());
		// Switching to the Mumbai tile drops the From station chosen on the other railway, so only
		// From is reported missing.
		main.findViewById(R.id.relative_mumbai).performClick();
		AppRunner.pickStation(main, R.id.relative_to, "TNA");
		main.findViewById(R.id.relative_search).performClick();
		assertEquals("'From' station required!", ShadowToast.getTextOfLatestToast());
		// None of the three refused searches started a screen.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void searchOpensTheSortedTrainsAndASecondSearchComesFromHistory() throws Exception {
		// Waits for the request, then reads the intent that opened the train list.
		AppRunner.search(main, R.id.relative_mail, "CSMT", "PUNE");
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(TrainListActivity.class.getName(), opened.getComponent().getClassName());
		JSONObject extras = new JSONObject(opened.getStringExtra(TrainListActivity.EXTRAS));
		assertEquals("CSMT", extras.getString("from"));
		assertEquals("PUNE", extras.getString("to"));
		assertEquals("all india", extras.getString("type"));
		JSONArray trains = ApplicationVariables.TRAIN_LIST;
		// The three trains come back ordered by departure: 06.40 is 400 minutes after midnight,
		// 16.25 is 985 and 17.10 is 1030.
		assertEquals(3, trains.length());
		assertEquals("06.40", trains.getJSONObject(0).getString("departure"));
		assertEquals("16.25", trains.getJSONObject(1).getString("departure"));
		assertEquals("17.10", trains.getJSONObject(2).getString("departure"));
		// A successful search adds one entry to the saved history.
		assertEquals(1, new JSONArray(AppSettings.getValue(main, "PREF_SEARCHED_ALL", "")).length());

		AppRunner.search(main, R.id.relative_mumbai, "CSMT", "TNA");
		// Consumes the Mumbai search's intent so that the next read finds only the repeated
		// search's.
		shadowOf(main).getNextStartedActivity();
		// Emptying the shared list means the later count of 3 can only come from the saved search.
		ApplicationVariables.TRAIN_LIST = new JSONArray();
		AppRunner.search(main, R.id.relative_mail, "CSMT", "PUNE");
		// Opened at once from the saved search, with no request in between and no line of the
		// newer Mumbai search.
		opened = shadowOf(main).getNextStartedActivity();
		assertEquals(TrainListActivity.class.getName(), opened.getComponent().getClassName());
		// No "line" key: the extras come from the saved all-India search, not from the Mumbai one
		// that ran in between.
		assertFalse(new JSONObject(opened.getStringExtra(TrainListActivity.EXTRAS)).has("line"));
		assertEquals(3, ApplicationVariables.TRAIN_LIST.length());
	}

	@Test
	public void mumbaiSearchAsksForTheLinesLocalTrains() throws Exception {
		// The same pair searched on the other railway first is no answer for the line.
		AppRunner.search(main, R.id.relative_mail, "CSMT", "TNA");
		shadowOf(main).getNextStartedActivity();
		// Even with a saved CSMT to TNA search, the Mumbai search sends its own request and opens
		// a local list on the selected line.
		AppRunner.search(main, R.id.relative_mumbai, "CSMT", "TNA");
		JSONObject extras = new JSONObject(shadowOf(main).getNextStartedActivity().getStringExtra(TrainListActivity.EXTRAS));
		assertEquals("local", extras.getString("type"));
		assertEquals("central", extras.getString("line"));
		JSONArray trains = ApplicationVariables.TRAIN_LIST;
		assertEquals(3, trains.length());
		// The answer holds two named locals followed by a suburban train.
		assertEquals("CSMT Kalyan Local", trains.getJSONObject(0).getString("trainName"));
		assertEquals("CSMT Kalyan Fast", trains.getJSONObject(1).getString("trainName"));
		assertEquals("suburban", trains.getJSONObject(2).getString("type"));
	}

	@Test
	public void aPairWithNoTrainsShowsTheServersMessage() throws Exception {
		// The replacement has no trains for this pair. The server's message is shown as a toast,
		// no list opens and nothing goes into the history.
		AppRunner.search(main, R.id.relative_mail, "MMCT", "PUNE");
		assertEquals("No trains found between these stations", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("", AppSettings.getValue(main, "PREF_SEARCHED_ALL", ""));
	}

	@Test
	public void recentSearchRowsReopenTheirSearch() throws Exception {
		AppRunner.search(main, R.id.relative_mail, "CSMT", "PUNE");
		shadowOf(main).getNextStartedActivity();
		// After one search the recent title shows and the history has one row, with full station
		// names rather than codes.
		LinearLayout history = (LinearLayout) main.findViewById(R.id.linear_history);
		assertEquals(View.VISIBLE, main.findViewById(R.id.text_recent_title).getVisibility());
		assertEquals(1, history.getChildCount());
		View row = history.getChildAt(0);
		assertEquals("Chhatrapati Shivaji Maharaj Terminus", AppRunner.text(row, R.id.text_from));
		assertEquals("Pune Junction", AppRunner.text(row, R.id.text_to));

		// The list is emptied again so that the three trains after the click can only come from
		// the history entry.
		ApplicationVariables.TRAIN_LIST = new JSONArray();
		row.findViewById(R.id.relative_selector).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(TrainListActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("PUNE", new JSONObject(opened.getStringExtra(TrainListActivity.EXTRAS)).getString("to"));
		assertEquals(3, ApplicationVariables.TRAIN_LIST.length());
	}

	@Test
	public void historyKeepsTheNewSearchFirstAndAtMostFifteenOlderOnes() throws Exception {
		// Twenty old searches, each with an empty train list, are saved before the real search.
		JSONArray old = new JSONArray();
		for (int i = 0; i < 20; i++) {
			JSONObject search = new JSONObject().put("type", "all india").put("trainList", new JSONArray());
			search.put("from", new JSONObject().put("code", "A" + i).put("name", "A" + i));
			search.put("to", new JSONObject().put("code", "B" + i).put("name", "B" + i));
			old.put(search);
		}
		AppSettings.setValue(main, "PREF_SEARCHED_ALL", old.toString());

		AppRunner.search(main, R.id.relative_mail, "CSMT", "PUNE");
		JSONArray saved = new JSONArray(AppSettings.getValue(main, "PREF_SEARCHED_ALL", ""));
		// 20 old plus 1 new makes 21, kept down to 16. The new search comes first and A0 second,
		// so A0 to A14 stay and A15 to A19 are dropped.
		assertEquals(16, saved.length());
		assertEquals("CSMT", saved.getJSONObject(0).getJSONObject("from").getString("code"));
		assertEquals("A0", saved.getJSONObject(1).getJSONObject("from").getString("code"));
		// The history view draws one row for each of the 16 saved entries.
		assertEquals(16, ((LinearLayout) main.findViewById(R.id.linear_history)).getChildCount());
	}
}
