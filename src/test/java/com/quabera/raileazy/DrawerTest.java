/*
 * Checks the home screen's side drawer under Robolectric. Each test starts the rail API
 * replacement, launches the app past its splash, clicks drawer rows and reads the intent each
 * click starts. Rows that open an app screen are checked by component class, and the mail, rate
 * and share rows by action, data and extras. The favourites row is checked twice: once with
 * nothing saved, and once after a bookmark is written straight into the settings.
 */
package com.quabera.raileazy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;

import com.fr.settings.AppSettings;
import com.quabera.raileazy.activities.FavTrainsActivity;
import com.quabera.raileazy.activities.PNRStatusActivity;
import com.quabera.raileazy.activities.TaxiAutoActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The drawer that the home menu button opens, and each of its rows. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

	/**
	 * The screen the launcher hands over to. setUp makes a fresh one for each test.
	 */
	private Activity main;

	@Before
	public void setUp() throws Exception {
		AppRunner.startRailApi();
		main = AppRunner.launch();
	}

	/**
	 * Clicks the row and returns the next activity intent the screen started, or null if the click
	 * started none. Robolectric hands each started intent out only once, so one call's intent
	 * never shows up in a later call.
	 */
	private Intent tap(int rowId) {
		main.findViewById(rowId).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void menuButtonOpensTheDrawerWhoseRowsOpenEachScreenOrIntent() throws Exception {
		main.findViewById(R.id.button_menu).performClick();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		// Ten steps of 100 ms give the drawer one second of main-looper time to finish sliding
		// before it is asked whether it is open.
		for (int i = 0; i < 10; i++) {
			// Nothing draws here, so the drawer's slide is stepped by hand.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			drawer.computeScroll();
		}
		assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.frame_drawer)));

		// The train row starts no activity. Only the other rows are expected to leave the home
		// screen.
		assertNull(tap(R.id.linear_train));
		assertEquals(PNRStatusActivity.class.getName(), tap(R.id.linear_pnr).getComponent().getClassName());
		assertEquals(TaxiAutoActivity.class.getName(), tap(R.id.linear_taxi).getComponent().getClassName());

		// The feedback row builds a mailto intent with one recipient and a fixed subject.
		Intent mail = tap(R.id.linear_support);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertEquals("support@feedback.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Raileazy Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		Intent rate = tap(R.id.linear_rateus);
		// The rate row's link ends in the app's package name.
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.quabera.raileazy", rate.getDataString());

		// The share row starts a chooser rather than the share intent itself.
		Intent chooser = tap(R.id.linear_share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("How do you want to share this app?", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The real share intent sits inside the chooser under EXTRA_INTENT. Its text is checked at
		// both ends because the store link with the package name is appended after the message.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Download Raileazy for Android "));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.quabera.raileazy"));
	}

	@Test
	public void favouriteTrainsOpensOnlyWithABookmark() throws Exception {
		// With no bookmark saved, the row opens nothing and shows a toast instead.
		assertNull(tap(R.id.linear_fav_trains));
		assertEquals("Well! you have none of the bookmarked trains!", ShadowToast.getTextOfLatestToast());

		// One entry written under PREF_BOOKMARKED_TRAINS is enough for the row to open the
		// favourites screen, even with an empty train object.
		AppSettings.setValue(main, "PREF_BOOKMARKED_TRAINS", "[{\"id\":\"1003\",\"type\":\"all india\",\"train\":{}}]");
		assertEquals(FavTrainsActivity.class.getName(), tap(R.id.linear_fav_trains).getComponent().getClassName());
	}
}
