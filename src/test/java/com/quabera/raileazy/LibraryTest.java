/*
 * Exercises the com.fr library's public calls and the app's Application under Robolectric. It
 * covers the custom alert dialog's two forms, settings storage, bitmap rotation and saving, the
 * network check, the service check and debug logging. Each call is made directly and its visible
 * effect is checked: a view's text or visibility, a stored value, a bitmap's size, a file on disk,
 * a toast or a log entry.
 */
package com.quabera.raileazy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;

import com.fr.debug.DebugLog;
import com.fr.settings.AppSettings;
import com.fr.util.BitmapUtils;
import com.fr.util.ServiceTools;
import com.fr.view.widget.CustomAlertDialog;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The com.fr library's own public calls, and the app's Application. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	/**
	 * The Robolectric application, used as the context for calls that need no activity.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void customAlertDialogReportsTheChoiceOrShowsOkAlone() throws Exception {
		final StringBuilder choice = new StringBuilder();
		// A launched screen serves as the dialog's context.
		CustomAlertDialog dialog = new CustomAlertDialog(AppRunner.launch(), "Remove?", "Remove", "Keep",
				new CustomAlertDialog.CustomAlertDialogListener() {
					public void onPositiveAction() {
						choice.append("yes");
					}

					public void onNegativeAction() {
						choice.append("no");
					}
				});
		dialog.show();
		assertEquals("Remove?", AppRunner.text(dialog.getWindow().getDecorView(), R.id.text_message));
		assertEquals("Keep", AppRunner.text(dialog.getWindow().getDecorView(), R.id.button_cancel));
		// Cancel reports the negative choice to the listener and closes the dialog.
		dialog.findViewById(R.id.button_cancel).performClick();
		assertEquals("no", choice.toString());
		assertFalse(dialog.isShowing());

		// The single-message form shows only an "Ok" button and hides cancel.
		CustomAlertDialog done = new CustomAlertDialog(AppRunner.launch(), "Saved");
		done.show();
		assertEquals("Ok", AppRunner.text(done.getWindow().getDecorView(), R.id.button_yes));
		assertEquals(View.GONE, done.findViewById(R.id.button_cancel).getVisibility());
	}

	@Test
	public void settingsBitmapsServicesLogsAndApplicationWork() throws Exception {
		AppSettings.setValue(app, AppSettings.PREF_SEARCHES, "x");
		assertEquals("x", AppSettings.getValue(app, AppSettings.PREF_SEARCHES, ""));
		// Clearing all settings removes the value, so the given default comes back.
		AppSettings.clearAllPrefs(app);
		assertEquals("none", AppSettings.getValue(app, AppSettings.PREF_SEARCHES, "none"));

		Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		// A 90 degree turn swaps the sides: 100 by 50 becomes 50 by 100.
		Bitmap rotated = BitmapUtils.rotateBitmap(bitmap, 90);
		assertEquals(50, rotated.getWidth());
		assertEquals(100, rotated.getHeight());
		// A read-only copy comes back mutable.
		assertTrue(BitmapUtils.mutableBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false)).isMutable());
		// saveImage writes into a "doodle" folder under external storage.
		File doodle = new File(Environment.getExternalStorageDirectory(), "doodle");
		// A file in the folder's place leaves nowhere to write.
		doodle.createNewFile();
		assertFalse(BitmapUtils.saveImage(bitmap, app));
		doodle.delete();
		// With the blocking file gone, the save succeeds and leaves exactly one file in the
		// folder.
		assertTrue(BitmapUtils.saveImage(bitmap, app));
		assertEquals(1, doodle.list().length);

		assertTrue(BitmapUtils.isNetConnected(app));
		// With no active network, the check returns false and shows a toast.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(BitmapUtils.isNetConnected(app));
		assertEquals("Please enable internet connection...", ShadowToast.getTextOfLatestToast());

		// A class name with no running service reports false.
		assertFalse(ServiceTools.isServiceRunning(app, "com.quabera.raileazy.NoService"));

		DebugLog.w("careful");
		// DebugLog.w logs under the tag checked here.
		assertEquals("careful", ShadowLog.getLogsForTag("WhatScore").get(0).msg);

		// getInstance returns the same Application object Robolectric created.
		assertSame(app, VHostelApplication.getInstance());
	}
}
