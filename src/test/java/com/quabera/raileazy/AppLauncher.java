package com.quabera.raileazy;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the app under Robolectric from its launcher activity, with
 * the rail API replacement running, and prints the screen showing once the splash has passed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		AppRunner.startRailApi();
		Activity screen = AppRunner.launch();
		System.out.println("Showing " + screen.getClass().getName() + ":\n"
				+ AppRunner.describe(screen.getWindow().getDecorView(), "  "));
	}
}
