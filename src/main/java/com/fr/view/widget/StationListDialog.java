/*
 * Lets the user pick a station from a JSON array, with a search box that narrows the list, and
 * passes the pick back with the view supplied by the caller. Views are found, filled from the data
 * and then wired in onCreate. Adding the text watcher last means no filtering runs before the
 * adapter is set. Typing rebuilds the list from the original array on each keystroke, matching on
 * name or code. A row tap forwards the station and dismisses the dialog. The buttons stay hidden
 * and only close it.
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
import com.quabera.raileazy.adapter.StationListAdapter;
import com.quabera.raileazy.listener.StationListAdapterEventListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationListDialog extends Dialog implements
		android.view.View.OnClickListener, StationListAdapterEventListener,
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
	private StationListAdapter listAdapter;
	StationListDialogListener mListener;
	String mFormName = "";
	/**
	 * The full station array, never modified. Each filter pass reads from it, so a shorter query
	 * restores entries that a longer one removed.
	 */
	JSONArray mData;
	private EditText edit_station;
	/**
	 * Handed back untouched in every onStationSelected callback.
	 */
	View mSourceClick;

	public StationListDialog(Context context, JSONArray data, String formName,
			StationListDialogListener listener, View sourceClick) {
		super(context, R.style.CustomAlertDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_station_list_dialog);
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
		listAdapter = new StationListAdapter(mContext, mData, this);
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

	public interface StationListDialogListener {
		public void onStationSelected(JSONObject item, View sourceClick);
	}

	@Override
	public void onStationSelected(JSONObject item) {
		// There is no null check, so a listener must be supplied. The dialog is dismissed only
		// after the callback returns.
		mListener.onStationSelected(item, mSourceClick);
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

		// An empty query shows the whole array again instead of filtering it.
		if (s.toString().equalsIgnoreCase("")) {
			setStations(mData);
		} else {
			// Keep stations whose name or code contains the search text
			JSONArray tempArray = new JSONArray();
			// The catch covers the whole loop, so an entry without a name or code string stops the
			// scan there. Stations collected before that point are still shown.
			try {
				for (int i = 0; i < mData.length(); i++) {
					// The query and both fields are lowercased before the contains test. For
					// example, "bay" matches a station named "Bayside" and also one whose code is
					// "BAY".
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
		// A new adapter is built only for a non-empty result. When nothing matches, the list is
		// hidden.
		if (array.length() != 0) {
			listAdapter = new StationListAdapter(mContext, array, this);
			list_view.setAdapter(listAdapter);
			list_view.setVisibility(View.VISIBLE);
		} else {
			// The old adapter is left in place while the list is hidden. A later non-empty match
			// installs a new adapter and shows the list again.
			list_view.setVisibility(View.GONE);
		}
	}

}
