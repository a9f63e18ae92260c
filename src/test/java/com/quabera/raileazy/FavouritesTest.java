/*
 * Checks favourite trains from end to end under Robolectric. A search opens the train list, a
 * button in one of its rows bookmarks that train, and the favourites screen is then started
 * directly by class. The tests read the favourites row, open its route through a request to the
 * rail API replacement, and remove the bookmark again. After the removal they check both the
 * button's state and what is left in the saved settings.
 */
package com.quabera.raileazy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fr.settings.AppSettings;
import com.quabera.raileazy.activities.FavTrainsActivity;
import com.quabera.raileazy.util.ApplicationVariables;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Favourite trains, bookmarked from the train list, listed, opened and un-bookmarked. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	@Before
	public void setUp() throws Exception {
		AppRunner.startRailApi();
	}

	/** Bookmarks the train in the given row of a search's list, then opens the favourites. */
	private Activity favourites(int railwayTileId, String from, String to, int row, int bookmarkId) throws Exception {
		// Launches the app, runs the search and starts the train list it opens. The row index
		// counts from 0 in the list adapter's order.
		Activity list = AppRunner.trainList(AppRunner.launch(), railwayTileId, from, to);
		AppRunner.clickRow((ListView) list.findViewById(R.id.list_items), row, bookmarkId);
		// The favourites screen is started by an explicit intent, not through the drawer.
		return AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), FavTrainsActivity.class));
	}

	@Test
	public void bookmarkedTrainIsListedOpensItsRouteAndCanBeRemoved() throws Exception {
		// Row 2 of the CSMT to PUNE search is the last of its three trains sorted by departure,
		// the one leaving at 17.10.
		Activity favourites = favourites(R.id.relative_mail, "CSMT", "PUNE", 2, R.id.button_bookmark);
		LinearLayout items = (LinearLayout) favourites.findViewById(R.id.linear_items);
		assertEquals(1, items.getChildCount());
		View row = items.getChildAt(0);
		assertEquals("Deccan Queen", AppRunner.text(row, R.id.text_name));
		// 17.10 in 12-hour form: hour 17 becomes 5 and falls after noon, so PM.
		assertEquals("5:10 PM", AppRunner.text(row, R.id.text_src_time));
		// The local-train part of the row stays hidden for a train from the all-India list.
		assertEquals(View.GONE, row.findViewById(R.id.relative_local).getVisibility());

		row.findViewById(R.id.relative_mail).performClick();
		// Waits for the route request's wait dialog to close. Only then has the route screen been
		// asked for.
		AppRunner.awaitRequest();
		Activity route = AppRunner.next(favourites);
		assertEquals("Deccan Queen 12123", AppRunner.text(route.getWindow().getDecorView(), R.id.text_no));
		// The route's station list is filled from the replacement's data for this train.
		assertEquals(5, ApplicationVariables.TRAIN_STATION_LIST.length());

		// Clicking the bookmark again removes the train. It clears the saved list, and leaves the
		// train-number setting as an empty string rather than removing it, which is why the
		// default "x" does not come back.
		row.findViewById(R.id.button_bookmark).performClick();
		assertFalse(row.findViewById(R.id.button_bookmark).isSelected());
		assertEquals(0, ApplicationVariables.getBookmarkedTrainList(favourites).length());
		assertEquals("", AppSettings.getValue(favourites, "PREF_BOOKMARKED_TRAIN_NOS", "x"));
	}

	@Test
	public void bookmarkedLocalOpensItsRouteOnItsLine() throws Exception {
		// Row 1 of the Mumbai CSMT to TNA search is the second of the line's three trains, the
		// fast local.
		Activity favourites = favourites(R.id.relative_mumbai, "CSMT", "TNA", 1, R.id.button_bookmark_local);
		View row = ((LinearLayout) favourites.findViewById(R.id.linear_items)).getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.relative_local).getVisibility());
		assertEquals("CSMT Kalyan Fast", AppRunner.text(row, R.id.text_local_name));
		assertEquals("FAST", AppRunner.text(row, R.id.text_local_speed_type));
		// Two clicks remove and then re-add the bookmark. Reopening the screen then checks that
		// the bookmark survived that round trip.
		row.findViewById(R.id.button_bookmark_local).performClick();
		row.findViewById(R.id.button_bookmark_local).performClick();
		favourites = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), FavTrainsActivity.class));
		row = ((LinearLayout) favourites.findViewById(R.id.linear_items)).getChildAt(0);

		row.findViewById(R.id.relative_local).performClick();
		AppRunner.awaitRequest();
		// The route screen gets its arguments as a JSON string in the "EXTRAS" extra. A bookmarked
		// local keeps the line it was found on.
		JSONObject extras = new JSONObject(AppRunner.next(favourites).getIntent().getStringExtra("EXTRAS"));
		assertEquals("central", extras.getString("lineType"));
		assertEquals(11, ApplicationVariables.TRAIN_STATION_LIST.length());
	}
}
