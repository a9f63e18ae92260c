package com.fr.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quabera.raileazy.R;

/**
 * Wait dialog with a spinner and an optional message.
 */
public class ProgressHUD extends Dialog {

	public ProgressHUD(Context context) {
		super(context, R.style.CustomAlertDialog);
	}

	/**
	 * Shows the dialog and returns it. An empty message shows the spinner alone. Cancelling the
	 * dialog reaches cancelListener. The spinner is always indeterminate, and the last flag is
	 * not used.
	 */
	public static ProgressHUD show(Context context, String message, boolean indeterminate, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener, boolean showProgress) {
		ProgressHUD dialog = new ProgressHUD(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.view_progress_hud);
		TextView text_message = (TextView) dialog.findViewById(R.id.text_message);
		if (message == null || message.length() == 0) {
			text_message.setVisibility(View.GONE);
		} else {
			text_message.setText(message);
		}
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
