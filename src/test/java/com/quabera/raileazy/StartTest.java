/*
 * Checks what happens at app start: the splash leads to MainActivity with HomeFragment and no
 * dialog, back during the splash starts nothing, the first launch stores the station lists, and
 * back buttons close screens. Each test starts its activities through AppRunner and reads the
 * results from views, settings or the shadow activity's started intents.
 */
package com.quabera.raileazy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fr.settings.AppSettings;
import com.quabera.raileazy.activities.FavTrainsActivity;
import com.quabera.raileazy.activities.MainActivity;
import com.quabera.raileazy.activities.PNRStatusActivity;
import com.quabera.raileazy.activities.SplashActivity;
import com.quabera.raileazy.activities.TaxiAutoActivity;
import com.quabera.raileazy.activities.TrainListActivity;
import com.quabera.raileazy.activities.TrainStationListActivity;
import com.quabera.raileazy.fragments.HomeFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Start, first launch's station lists, back buttons, update check and ads. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensTheHomeScreenWithNoUpdateDialog() throws Exception {
		Activity main = AppRunner.launch();
		assertTrue(main instanceof MainActivity);
		// The home fragment is found by the tag the drawer uses, and its search panel is on
		// screen.
		assertTrue(((MainActivity) main).getSupportFragmentManager().findFragmentByTag(MainActivity.DRAWER_ITEM_FRAGMENT_TAG) instanceof HomeFragment);
		assertTrue(main.findViewById(R.id.relative_search).isShown());
		// No dialog of any kind was opened during launch.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void backDuringTheSplashOpensNothing() throws Exception {
		// The splash is started directly rather than through launch, so back can be pressed before
		// it moves on.
		Activity splash = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		splash.onBackPressed();
		// About 3 s of real time, with the main looper idled every 100 ms, so any delayed start
		// would already have run.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void firstLaunchFillsTheStationListsLineByLine() throws Exception {
		Activity main = AppRunner.launch();
		// Each Mumbai line and the national list are stored as a JSON array under their own key.
		JSONArray central = new JSONArray(AppSettings.getValue(main, "PREF_MUMBAI_CENTRAL_STATIONS", ""));
		JSONArray harbour = new JSONArray(AppSettings.getValue(main, "PREF_MUMBAI_HARBOUR_STATIONS", ""));
		JSONArray thaneVashi = new JSONArray(AppSettings.getValue(main, "PREF_MUMBAI_THANE_VASHI_STATIONS", ""));
		JSONArray western = new JSONArray(AppSettings.getValue(main, "PREF_MUMBAI_WESTERN_STATIONS", ""));
		JSONArray national = new JSONArray(AppSettings.getValue(main, "PREF_NATIONAL_STATIONS", ""));
		// The counts and end stations fix each line's order, for example central ending at KYN in
		// position 25.
		assertEquals(26, central.length());
		assertEquals("KYN", central.getJSONObject(25).getString("code"));
		assertEquals(25, harbour.length());
		assertEquals("PNVL", harbour.getJSONObject(24).getString("code"));
		assertEquals(8, thaneVashi.length());
		assertEquals(22, western.length());
		assertEquals("CCG", western.getJSONObject(0).getString("code"));
		// Kurla, at index 10 on the central line, is a junction with a change note, and the first
		// central station is a terminus.
		JSONObject kurla = central.getJSONObject(10);
		assertEquals("Kurla", kurla.getString("name"));
		assertTrue(kurla.getBoolean("isJunction"));
		assertEquals("change for harbour line", kurla.getString("change"));
		assertTrue(central.getJSONObject(0).getBoolean("isTerminus"));

		assertEquals(40, national.length());
		// The national list holds 40 stations, with PUNE at index 7.
		JSONObject pune = national.getJSONObject(7);
		assertEquals("PUNE", pune.getString("code"));
		assertEquals("Pune Junction", pune.getString("name"));
		assertTrue(pune.getBoolean("isJunction"));
	}

	@Test
	public void backButtonsCloseTheirScreenAndBackOnHomeClosesTheApp() throws Exception {
		Activity main = AppRunner.launch();
		// Back on the home screen finishes MainActivity.
		main.onBackPressed();
		assertTrue(main.isFinishing());

		// Minimal extras, an all-India type with an empty train, so that every listed screen can
		// start directly.
		String extras = "{\"type\":\"all india\",\"train\":{}}";
		for (Class<?> screen : new Class<?>[] { TrainListActivity.class, TrainStationListActivity.class, FavTrainsActivity.class,
				PNRStatusActivity.class, TaxiAutoActivity.class }) {
			Activity activity = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("EXTRAS", extras));
			activity.findViewById(R.id.button_back).performClick();
			// The message names the screen whose back button did not finish it.
			assertTrue(screen.getSimpleName(), activity.isFinishing());
		}
	}
}
