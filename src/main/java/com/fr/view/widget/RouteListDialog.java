/*
 * Presents a searchable, full-width list of routes held in a JSON array and returns the chosen one
 * to the caller, along with the view passed in at construction. onCreate fills the title and list
 * from the array before attaching the search box watcher, so filtering can only start once the
 * list exists. Each text change filters the full array afresh by name or code and swaps in a new
 * adapter. Selecting a row forwards the item and closes the dialog. The buttons are hidden and
 * only dismiss it.
 */
package com.fr.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quabera.raileazy.R;
import com.quabera.raileazy.adapter.RouteListAdapter;
import com.quabera.raileazy.listener.RouteListAdapterEventListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteListDialog extends Dialog implements
		android.view.View.OnClickListener, RouteListAdapterEventListener,
		TextWatcher {

	private Context mContext;
	private Button button_no, button_ok, button_yes;
	private TextView text_title;
	private String mMessage;
	private String OK_TEXT = "OK";
	private String YES_TEXT = "YES";
	private String NO_TEXT = "NO";
	boolean mDoneMode = true;
	private ListView list_view;
	private RouteListAdapter listAdapter;
	RouteListDialogListener mListener;
	String mFormName = "";
	/**
	 * The unfiltered array. Every search starts from it rather than from the last result, so
	 * deleting characters widens the list again.
	 */
	JSONArray mData;
	private EditText edit_station;
	/**
	 * Returned unchanged with each selection.
	 */
	View mSourceClick;

	public RouteListDialog(Context context, JSONArray data, String formName,
			RouteListDialogListener listener, View sourceClick) {
		super(context, R.style.CustomAlertDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_route_list_dialog);
		mContext = context;
		mData = data;
		mFormName = formName;
		mListener = listener;
		mSourceClick = sourceClick;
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
		text_title = (TextView) findViewById(R.id.text_title);
		list_view = (ListView) findViewById(R.id.list_view);
		edit_station = (EditText) findViewById(R.id.edit_station);
	}

	private void defaultConfiguration() {
		text_title.setText(mFormName);
		listAdapter = new RouteListAdapter(mContext, mData, this);
		list_view.setAdapter(listAdapter);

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

		edit_station.addTextChangedListener(this);

	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	public interface RouteListDialogListener {
		public void onRouteSelected(JSONObject item, View sourceClick);
	}

	@Override
	public void onRouteSelected(JSONObject item) {
		// mListener is called unchecked and must be non-null. dismiss comes after it, so the
		// dialog closes once the caller has handled the item.
		mListener.onRouteSelected(item, mSourceClick);
		dismiss();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.d("Search", s + "");

		// Clearing the box restores the full array without running the match loop.
		if (s.toString().equalsIgnoreCase("")) {
			setStations(mData);
		} else {
			// Keep routes whose name or code contains the search text
			JSONArray tempArray = new JSONArray();
			// A JSONException from an entry lacking a name or code ends the whole scan. Entries
			// matched before it are still passed to setStations.
			try {
				for (int i = 0; i < mData.length(); i++) {
					// Both sides are lowercased, so matching is a case-insensitive substring test.
					// For example, typing "ct" keeps an entry with name "Central" and code "CTL",
					// because "ctl" contains "ct".
					if (mData.getJSONObject(i).getString("name")
							.toLowerCase()
							.contains(s.toString().toLowerCase())
							|| mData.getJSONObject(i).getString("code")
									.toLowerCase()
									.contains(s.toString().toLowerCase()))
						tempArray.put(mData.getJSONObject(i));
				}
			} catch (JSONException e) {
			}

			setStations(tempArray);

		}
	}

	private void setStations(JSONArray array) {
		// The adapter is replaced only when something matched. With no matches, the list is
		// hidden.
		if (array.length() != 0) {
			listAdapter = new RouteListAdapter(mContext, array, this);
			list_view.setAdapter(listAdapter);
			list_view.setVisibility(View.VISIBLE);
		} else {
			// Only visibility changes here. The previous adapter stays attached, and the next
			// non-empty result makes the list visible again.
			list_view.setVisibility(View.GONE);
		}
	}

}
