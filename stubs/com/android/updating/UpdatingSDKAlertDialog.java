/*
 * Stand-in for the update SDK's dialog: an AlertDialog with the response's update and developer
 * messages, button1 and (when not empty) button2, each reporting to the listener.
 */
package com.android.updating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.json.JSONObject;

public class UpdatingSDKAlertDialog {

	private final AlertDialog mDialog;

	public UpdatingSDKAlertDialog(Context context, JSONObject response, String button1, String button2,
			final UpdatingSDKAlertDialogListener listener) {
		String message = (response.optString("updateMessage") + "\n" + response.optString("developerMessage")).trim();
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(button1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onButton1Action();
					}
				});
		if (button2.length() > 0) {
			builder.setNegativeButton(button2, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					listener.onButton2Action();
				}
			});
		}
		mDialog = builder.create();
	}

	public void show() {
		mDialog.show();
	}

	public interface UpdatingSDKAlertDialogListener {
		public void onButton1Action();

		public void onButton2Action();
	}
}
