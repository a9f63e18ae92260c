package com.quabera.raileazy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fr.view.widget.ProgressHUD;
import com.sun.net.httpserver.HttpServer;

import java.net.BindException;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import railapi.RailApiServer;

/**
 * Runs the app as its host would: starts the rail API replacement, the launcher activity and
 * whatever each screen starts next, and waits for background work the way the main thread sees it.
 */
public class AppRunner {

	private static HttpServer server;

	/** Starts the rail API replacement once per JVM, on port 80 where stubs/hosts sends the app. */
	public static synchronized void startRailApi() throws Exception {
		if (server == null) {
			try {
				server = RailApiServer.start("stubs/rail-data.txt", 80);
			} catch (BindException alreadyRunning) {
				// A replacement started by hand already serves port 80.
			}
		}
	}

	/** Starts the manifest's launcher activity and returns the screen it hands over to. */
	public static Activity launch() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = start(launcher);
		return next(splash);
	}

	public static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits up to ten seconds for activity to start another one, then starts that one. */
	public static Activity next(Activity activity) throws Exception {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) {
				return start(started);
			}
			Thread.sleep(100);
		}
		throw new AssertionError(activity.getClass().getSimpleName() + " started no activity");
	}

	/**
	 * Waits up to ten seconds for the request just started to finish (its wait dialog closes) and
	 * delivers its result on the main thread.
	 */
	public static void awaitRequest() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Dialog hud = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 200 && hud instanceof ProgressHUD && hud.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Clicks the view with the given id in the row that the list's adapter makes for position. */
	public static View clickRow(ListView list, int position, int clickableId) {
		View row = list.getAdapter().getView(position, null, list);
		row.findViewById(clickableId).performClick();
		return row;
	}

	/** Opens the station dialog of the From or To field and picks the station with that code. */
	public static void pickStation(Activity main, int fieldId, String code) throws Exception {
		main.findViewById(fieldId).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((JSONObject) list.getAdapter().getItem(i)).getString("code").equals(code)) {
				clickRow(list, i, R.id.relative_text);
				return;
			}
		}
		throw new AssertionError("no station " + code);
	}

	/**
	 * Searches from the home screen: picks the railway tile, the two stations, presses search and
	 * waits for the answer.
	 */
	public static void search(Activity main, int railwayTileId, String from, String to) throws Exception {
		main.findViewById(railwayTileId).performClick();
		pickStation(main, R.id.relative_from, from);
		pickStation(main, R.id.relative_to, to);
		main.findViewById(R.id.relative_search).performClick();
		awaitRequest();
	}

	/** Searches from the home screen and starts the train list that the search opens. */
	public static Activity trainList(Activity main, int railwayTileId, String from, String to) throws Exception {
		search(main, railwayTileId, from, to);
		return next(main);
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The visible views under view, one a line, indented by depth, with their ids and texts. */
	public static String describe(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder out = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() > 0) {
			out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
		}
		if (view.isSelected()) {
			out.append(" [selected]");
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" \"").append(((TextView) view).getText()).append('"');
		}
		out.append('\n');
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(describe(((ViewGroup) view).getChildAt(i), indent + "  "));
			}
		}
		return out.toString();
	}
}
