/*
 * Shows a full-width list of saved PNR entries and hands the tapped entry to the caller's listener
 * before closing. The history is read once in onCreate from a stored JSON array string and given
 * to the list adapter, which calls back onPNRClick on this dialog. The three buttons are looked up
 * and wired but hidden, so the dialog normally closes through a list selection or the platform's
 * back-key cancel.
 */
package com.fr.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quabera.raileazy.R;
import com.quabera.raileazy.adapter.PNRListAdapter;
import com.fr.settings.AppSettings;

import org.json.JSONArray;
import org.json.JSONObject;

public class PNRListDialog extends Dialog implements
		android.view.View.OnClickListener, PNRListAdapter.PNRListAdapterListener {

	private Context mContext;
	private Button button_no, button_ok, button_yes;
	private TextView text_title;
	private String mMessage;
	private String OK_TEXT = "OK";
	private String YES_TEXT = "YES";
	private String NO_TEXT = "NO";
	boolean mDoneMode = true;
	private ListView list_view;
	PNRListDialogListener mListener;
	PNRListAdapter pnrListAdapter;

	public PNRListDialog(Context context, PNRListDialogListener listener) {
		super(context, R.style.CustomAlertDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_pnr_list_dialog);
		mContext = context;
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
		button_no = (Button) findViewById(R.id.button_no);
		button_ok = (Button) findViewById(R.id.button_ok);
		button_yes = (Button) findViewById(R.id.button_yes);
		list_view = (ListView) findViewById(R.id.list_view);
	}

	private void defaultConfiguration() {

		// With no saved history the default is an empty string, which the JSONArray constructor
		// rejects. The exception is caught and printed, and the list is left without an adapter,
		// so it shows no rows.
		String savedPNR = AppSettings.getValue(mContext, "PREF_PNR_HISTORY", "");
		
		try {
			JSONArray pnrJson = new JSONArray(savedPNR);

			pnrListAdapter = new PNRListAdapter(mContext, pnrJson, this);
			list_view.setAdapter(pnrListAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// All three buttons are hidden, so their labels and click handling matter only if
		// something later makes them visible.
		button_yes.setVisibility(View.GONE);
		button_no.setVisibility(View.GONE);
		button_ok.setVisibility(View.GONE);

		button_yes.setText(YES_TEXT);
		button_no.setText(NO_TEXT);
		button_ok.setText(OK_TEXT);
	}

	private void setEventForViews() {
		button_no.setOnClickListener(this);
		button_ok.setOnClickListener(this);
		button_yes.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	public interface PNRListDialogListener {
		public void onPNRClick(JSONObject item);
	}

	@Override
	public void onPNRClick(JSONObject item) {
		// The listener is called without a null check, so the constructor must be given a non-null
		// one.
		mListener.onPNRClick(item);
		dismiss();
	}

}
