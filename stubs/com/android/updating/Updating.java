/*
 * Stand-in for the update SDK. There is no update server here, so every check reports that no
 * update is available.
 */
package com.android.updating;

import android.app.Activity;
import android.util.Log;

public class Updating {

	public static void init(Activity activity, String appKey) {
		Log.i("Updating", "No update available for " + activity.getPackageName());
	}
}
