/*
 * Looks up a PNR: the number typed into edit_status is posted through a REST task, and
 * onTaskComplete parses the JSON reply, fills the header and passenger list, and records the PNR
 * in a history array stored in app settings. Station codes in the reply are turned into names
 * using the national station array under PREF_NATIONAL_STATIONS. Choosing an entry from the
 * history dialog runs the same lookup, and each new request hides the previous result first.
 */
package com.quabera.raileazy.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabera.raileazy.R;
import com.quabera.raileazy.VHostelActivity;
import com.quabera.raileazy.adapter.PassengerListAdapter;
import com.quabera.raileazy.util.Util;
import com.fr.async.AsyncTaskListener;
import com.fr.service.RESTServiceTask;
import com.fr.settings.AppSettings;
import com.fr.view.widget.PNRListDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PNRStatusActivity extends VHostelActivity implements OnClickListener, AsyncTaskListener, PNRListDialog.PNRListDialogListener {

	private View mView;
	private Activity mActivity;
	public static String EXTRAS = "EXTRAS";
	
	private TextView text_train_name, text_time, text_src, text_dest, text_pnr, text_chart, text_loading;

	private Toast toast;

	/**
	 * Request code handed to the task, which onTaskComplete switches on.
	 */
	private static final int ASYNC_GET_PNR_STATUS = 1001;
	
	LinearLayout linear_nodata;
	RelativeLayout relative_pnr_header;
	
	LinearLayout linear_track_type, linear_status, linear_passengers, linear_items;
	
	Button button_back, button_history;
	
	EditText edit_status;
	Button button_status;
	
	LayoutInflater layoutInflater;
	
	private PassengerListAdapter passengerListAdapter;
	private ListView list_items;
	
	JSONObject extra;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pnr);		
		// Slide animation played on entry; onBackPressed plays the matching exit pair.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mActivity = this;

		initializeViews();
		defaultConfiguration();
		setEventForViews();
		
	}

	/**
	 * Initialize the views on the screen
	 */
	private void initializeViews() {

		// textview
		text_train_name = genericView(R.id.text_train_name);
		text_time = genericView(R.id.text_time);
		text_src = genericView(R.id.text_src);
		text_dest = genericView(R.id.text_dest);
		text_pnr = genericView(R.id.text_pnr);
		text_chart = genericView(R.id.text_chart);
		text_loading = genericView(R.id.text_loading);

		// button
		button_back = genericView(R.id.button_back);
		button_history = genericView(R.id.button_history);
		edit_status = genericView(R.id.edit_status);
		button_status = genericView(R.id.button_status);

		// layout
		linear_nodata = genericView(R.id.linear_nodata);
		relative_pnr_header = genericView(R.id.relative_pnr_header);
		linear_passengers = genericView(R.id.linear_passengers);

		// list view
		list_items = genericView(R.id.list_items);
	}

	/**
	 * The unchecked cast is inferred from the assignment target, so pairing an id with the wrong
	 * view type throws ClassCastException at the assignment.
	 */
	private <AnyView extends View> AnyView genericView(int id) {
		return (AnyView) findViewById(id);
	}

	/**
	 * Set the default configurations for the app
	 */
	private void defaultConfiguration() {
		
		// The history button stays hidden until a lookup succeeds and stores an entry; savePNRs
		// makes it visible again.
		String historyPNRs = AppSettings.getValue(PNRStatusActivity.this, "PREF_PNR_HISTORY", "");
		if (historyPNRs.equalsIgnoreCase("")) {
			button_history.setVisibility(View.GONE);
		}
		
		linear_nodata.setVisibility(View.GONE);
		relative_pnr_header.setVisibility(View.GONE);

		// Load the ads
		Util.intentLoadAd(PNRStatusActivity.this, R.id.adView);

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	/**
	 * Sets the event listeners for the views
	 */
	private void setEventForViews() {
		button_back.setOnClickListener(this);
		button_status.setOnClickListener(this);
		button_history.setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		
		case R.id.button_back:
			onBackPressed();
			break;
			
		case R.id.button_history:
			String historyPNRs = AppSettings.getValue(PNRStatusActivity.this, "PREF_PNR_HISTORY", "");
			if (!(historyPNRs.equalsIgnoreCase(""))) {
				PNRListDialog d = new PNRListDialog(this, this);
				d.show();
				
			}						
			break;			
				
		case R.id.button_status:
			// Only the length is checked, so any text of ten or more characters is sent; shorter
			// input gets a toast and no request.
			if (edit_status.getText().toString().length() >= 10) {
				// The previous result or message is hidden so it is not taken for the new one
				// while the request runs.
				linear_nodata.setVisibility(View.GONE);
				list_items.setVisibility(View.GONE);
				linear_passengers.setVisibility(View.GONE);
				relative_pnr_header.setVisibility(View.GONE);
				
				getPNRStatus(edit_status.getText().toString());				
			} else {
				createToast("Invalid PNR No.", Toast.LENGTH_LONG);
			}			
			break;						
		}
	}

	@Override
	public void onTaskComplete(String result, int requestCode) {
		// A null result only gets a toast, so the result views hidden when the request started
		// stay hidden.
		if (result == null) {
			createToast("Something went wrong", Toast.LENGTH_SHORT);
		} else {

			try {
				final JSONObject responseObject = new JSONObject(result);

				switch (requestCode) {

				case ASYNC_GET_PNR_STATUS:
					// A status other than ok is shown as the message text itself; a reply with no
					// status at all gets a generic message.
					if (responseObject.has("status")) {
						if (responseObject.getString("status").equalsIgnoreCase("ok")) {
							final JSONObject status = responseObject.getJSONObject("result");																		
							// drawPNRStatus rethrows JSON errors, so an incomplete result skips
							// savePNRs and lands in the catch below, which shows the no-data
							// message.
							drawPNRStatus(status);
							
							savePNRs();
						} else {
							linear_nodata.setVisibility(View.VISIBLE);
							text_loading.setText(responseObject.getString("status"));
						}
					} else {
						linear_nodata.setVisibility(View.VISIBLE);
						text_loading.setText("Something went wrong!");														
					}
					break;			
					
				}

			} catch (JSONException e) {
				e.printStackTrace();
				linear_nodata.setVisibility(View.VISIBLE);
				text_loading.setText("Something went wrong!");
			} 

		}

	}

	/***
	 * Get the PNR status
	 * 
	 * @param pnrNo
	 *            : The PNR number to get the status for
	 */
	public void getPNRStatus(String pnrNo) {

		try {
			List<NameValuePair> postData = new ArrayList<NameValuePair>();			
			postData.add(new BasicNameValuePair("pnrNo", pnrNo));										

			// This activity and ASYNC_GET_PNR_STATUS are handed to the task, matching the listener
			// and the request code that onTaskComplete checks.
			RESTServiceTask asyncGetPNRStatus = new RESTServiceTask(this, "http://api.trainservice.example/services/v1/index.php/getPnr", true, "", false, this, ASYNC_GET_PNR_STATUS);
			
			asyncGetPNRStatus.execute(postData);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Creates toast for the message to show
	 * 
	 * @param mess
	 *            : The message to display
	 * @param period
	 *            : The length of time the message is supposed to display
	 */
	public void createToast(String mess, int period) {
		// Cancelling the previous toast keeps quick successive messages from queuing behind each
		// other.
		if (toast != null)
			toast.cancel();
		toast = Toast.makeText(this, mess, period);
		toast.show();
	}
	
	private JSONObject getStationByCode(String code) {
		// Linear, case-insensitive scan of the stored national station array by code; if codes
		// repeat, the last match wins. The result is null when nothing matches, or when the stored
		// value cannot be parsed and the exception is caught.
		String savedStations = AppSettings.getValue(PNRStatusActivity.this, "PREF_NATIONAL_STATIONS", "");
		JSONObject station = null;
		try {
			JSONArray stations = new JSONArray(savedStations);
			for (int i=0; i<stations.length(); i++) {
				if (stations.getJSONObject(i).getString("code").equalsIgnoreCase(code)) {
					station = stations.getJSONObject(i);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return station;
	}

	private void drawPNRStatus(JSONObject status) throws JSONException {
		try {
			// The raw codes are shown first, so the fields are filled even if a lookup fails;
			// station names replace them only when found.
			text_train_name.setText(status.getString("name") + " - " +status.getString("trainno"));
			text_time.setText(status.getString("journey"));
			text_src.setText(status.getString("from"));
			text_dest.setText(status.getString("to"));
			text_pnr.setText(status.getString("pnr"));
			text_chart.setText(status.getString("chart"));
			
			
			JSONObject fromObj = getStationByCode(status.getString("from"));
			JSONObject toObj = getStationByCode(status.getString("to"));
			getStationByCode(status.getString("brdg"));
			

			if (fromObj != null) {
				text_src.setText(fromObj.getString("name"));
			}
			
			if (toObj != null) {
				text_dest.setText(toObj.getString("name"));
			}
												
			// Passenger detail
			passengerListAdapter = new PassengerListAdapter(this, status.getJSONArray("passengers"));
			list_items.setAdapter(passengerListAdapter);

			// Make the visibility visible
			list_items.setVisibility(View.VISIBLE);
			linear_passengers.setVisibility(View.VISIBLE);
			relative_pnr_header.setVisibility(View.VISIBLE);						
						
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}		
	}
	
	private void savePNRs() {
		
		button_history.setVisibility(View.VISIBLE);
		
		// The train name and date are read back from the views that drawPNRStatus just filled; the
		// PNR comes from the edit box.
		String pnr = edit_status.getText().toString();
		String trainName = text_train_name.getText().toString();
		String trainDate = text_time.getText().toString();

		String savedPNR = AppSettings.getValue(PNRStatusActivity.this, "PREF_PNR_HISTORY", ""); 
		
		try {
			JSONObject pnrObj = new JSONObject();
			
			// The first entry creates the array. After that, an entry is added only if no stored
			// entry has the same pnr (compared case-insensitively), so repeat lookups keep the
			// original name and date.
			if (savedPNR.equalsIgnoreCase("")) {
				pnrObj.put("pnr", pnr);
				pnrObj.put("trainName", trainName);
				pnrObj.put("trainDate", trainDate);
				
				JSONArray pnrJsons = new JSONArray();
				pnrJsons.put(pnrObj);
				
				AppSettings.setValue(PNRStatusActivity.this, "PREF_PNR_HISTORY", pnrJsons.toString());				
			} else {
				JSONArray pnrJsons = new JSONArray(savedPNR);
								
				boolean pnrExist = false;
				for (int i=0; i<pnrJsons.length(); i++) {
					if (pnrJsons.getJSONObject(i).getString("pnr").equalsIgnoreCase(pnr)) {
						pnrExist = true;
					}
				}
				
				if (!pnrExist) {
					pnrObj.put("pnr", pnr);
					pnrObj.put("trainName", trainName);
					pnrObj.put("trainDate", trainDate);
					
					pnrJsons.put(pnrObj);
					
					AppSettings.setValue(PNRStatusActivity.this, "PREF_PNR_HISTORY", pnrJsons.toString());					
				}
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
				
	}

	@Override
	public void onPNRClick(JSONObject p) {
		// Same reset as the status button; the chosen entry's pnr is then put in the box and
		// looked up without the length check.
		linear_nodata.setVisibility(View.GONE);
		
		list_items.setVisibility(View.GONE);
		linear_passengers.setVisibility(View.GONE);
		relative_pnr_header.setVisibility(View.GONE);

		try {
			edit_status.setText(p.getString("pnr"));
			getPNRStatus(p.getString("pnr"));
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	
	
}
