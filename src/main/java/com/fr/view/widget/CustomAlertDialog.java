/*
 * Shows a full-width, untitled dialog with a message and up to two buttons, and reports which
 * button was tapped. The constructors only store the message, labels, listener and mode. onCreate
 * then looks up the views, fills them and wires them in that order, since each step uses fields
 * set by the one before. In done mode a single Ok button is shown; otherwise the yes and cancel
 * labels are used.
 */
package com.fr.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quabera.raileazy.R;

public class CustomAlertDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Context mContext;
	private Button button_cancel, button_yes;
	private TextView text_message;
	private String mMessage;
	private String YES_TEXT = "YES";
	private String CANCEL_TEXT = "CANCEL";
	/**
	 * Starts true, and only the constructors that take a listener but no done string clear it, so
	 * both done-string constructors still show a single Ok button.
	 */
	boolean mDoneMode = true;

	CustomAlertDialogListener mListener;

	public CustomAlertDialog(Context context, String message) {
		super(context, R.style.CustomAlertDialog);
		// The no-title feature has to be requested before setContentView, because the window
		// refuses feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_custom_alert_dialog);
		mContext = context;
		mMessage = message;
	}

	public CustomAlertDialog(Context context, String message, String done) {
		this(context, message);

	}

	public CustomAlertDialog(Context context, String message,
			CustomAlertDialogListener listener) {
		this(context, message);
		mListener = listener;
		mDoneMode = false;
	}

	public CustomAlertDialog(Context context, String message, String yes,
			String cancel, CustomAlertDialogListener listener) {
		this(context, message);
		mListener = listener;
		YES_TEXT = yes;
		CANCEL_TEXT = cancel;
		mDoneMode = false;
	}

	public CustomAlertDialog(Context context, String message, String done,
			CustomAlertDialogListener listener) {
		this(context, message);
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = getWindow();
		lp.copyFrom(window.getAttributes());
		// This makes the dialog take up the full width
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		initializeViews();
		defaultConfiguration();
		setEventForViews();
	}

	private void initializeViews() {
		button_cancel = (Button) findViewById(R.id.button_cancel);
		button_yes = (Button) findViewById(R.id.button_yes);
		text_message = (TextView) findViewById(R.id.text_message);
	}

	private void defaultConfiguration() {
		text_message.setText(mMessage);

		// A cancel label of zero length hides the cancel button.
		if (CANCEL_TEXT.equalsIgnoreCase("")) {
			button_cancel.setVisibility(View.GONE);
		}

		button_yes.setText(YES_TEXT);
		button_cancel.setText(CANCEL_TEXT);

		// Runs after the labels are set, so done mode overrides whatever yes label the constructor
		// stored and hides cancel even if it had a label.
		if (mDoneMode) {
			button_yes.setText("Ok");
			button_cancel.setVisibility(View.GONE);
		}
	}

	private void setEventForViews() {
		button_cancel.setOnClickListener(this);
		button_yes.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_cancel:
			if (mListener != null)
				mListener.onNegativeAction();
			break;
		case R.id.button_yes:
			if (mListener != null)
				mListener.onPositiveAction();
			break;

		default:
			break;
		}

		// Reached for every click, including when no listener was given, so either button always
		// closes the dialog after the callback returns.
		dismiss();

	}

	public interface CustomAlertDialogListener {
		public void onPositiveAction();

		public void onNegativeAction();
	}

}
