/*
 * Lists trains from the shared ApplicationVariables.TRAIN_LIST, with text search, fast/slow
 * filtering for local lines, and an automatic scroll to the next departure. The intent extra is a
 * JSON string whose "type" picks between "all india" and local mode, with an optional "line".
 * Picking a train posts its id to a route endpoint chosen by the mode. onTaskComplete then stores
 * the returned stations in ApplicationVariables.TRAIN_STATION_LIST and opens
 * TrainStationListActivity. The chosen train is kept in trainObj between the request and the
 * response.
 */
package com.quabera.raileazy.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.quabera.raileazy.R;
import com.quabera.raileazy.VHostelActivity;
import com.quabera.raileazy.adapter.TrainListAdapter;
import com.quabera.raileazy.listener.TrainListAdapterEventListener;
import com.quabera.raileazy.util.ApplicationVariables;
import com.quabera.raileazy.util.Util;
import com.fr.async.AsyncTaskListener;
import com.fr.service.RESTServiceTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainListActivity extends VHostelActivity implements
		View.OnClickListener, AsyncTaskListener, TextWatcher,
		TrainListAdapterEventListener {

	private View mView;
	private Activity mActivity;
	public static String EXTRAS = "EXTRAS";
	LayoutInflater layoutInflater;
	Button button_back;
	ListView list_items;
	TrainListAdapter trainListAdapter;
	LinearLayout linear_items;
	LinearLayout linear_nodata;
	JSONArray listData;
	EditText edit_items;
	JSONObject extra;
	private Toast toast;
	Button button_fast, button_slow;
	LinearLayout linear_track_type;
	/**
	 * Request codes let onTaskComplete tell which request a response belongs to.
	 */
	private static final int ASYNC_GET_MUMBAI_LOCAL_TRAIN_STATIONS = 1001;
	private static final int ASYNC_GET_TRAIN_STATIONS = 1002;
	String trainId = "";
	String trainName = "";
	String lineType = "";
	JSONObject trainObj = null;
	/**
	 * Not reset between draws, so when no later departure is found the list keeps the index from
	 * an earlier draw, which is 0 at first.
	 */
	int scrollPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_list);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mActivity = this;
		try {
			// listData starts as the shared array. filterByTrack later points it at a new array,
			// so the shared list itself is never filtered.
			listData = ApplicationVariables.TRAIN_LIST;
			// The extra must hold JSON with a "type" key. Later methods read "type" without
			// checking whether it exists.
			extra = new JSONObject(this.getIntent().getExtras().getString(EXTRAS));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		initializeViews();
		defaultConfiguration();
		setEventForViews();
	}

	private void initializeViews() {
		list_items = genericView(R.id.list_items);
		button_back = genericView(R.id.button_back);
		button_fast = genericView(R.id.button_fast);
		button_slow = genericView(R.id.button_slow);
		linear_track_type = genericView(R.id.linear_track_type);
		edit_items = genericView(R.id.edit_items);
		linear_nodata = genericView(R.id.linear_nodata);
	}

	@SuppressWarnings("unchecked")
	private <AnyView extends View> AnyView genericView(int id) {
		return (AnyView) findViewById(id);
	}

	/**
	 * The track buttons appear only when "line" is present. Without it, lineType stays empty and
	 * local lists are drawn with type "local:". With it, the lowercased line is appended, so "ABC"
	 * becomes "local:abc".
	 */
	private void defaultConfiguration() {
		linear_track_type.setVisibility(View.GONE);
		try {
			if (extra.has("line")) {
				lineType = extra.getString("line").toLowerCase();
				linear_track_type.setVisibility(View.VISIBLE);
			}
			if (extra.getString("type").equalsIgnoreCase("all india")) {
				drawTrainListAdapter(listData, "all india");
			} else {
				drawTrainListAdapter(listData, "local:" + lineType);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Util.intentLoadAd(this, R.id.adView);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	private void setEventForViews() {
		button_back.setOnClickListener(this);
		edit_items.addTextChangedListener(this);
		button_fast.setOnClickListener(this);
		button_slow.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Fast and slow act as mutually exclusive toggles. Tapping the selected one clears both,
		// and filterByTrack then shows every train.
		switch (v.getId()) {
		case R.id.button_fast:
			if (!button_fast.isSelected()) {
				button_fast.setSelected(true);
			} else {
				button_fast.setSelected(false);
			}
			if (button_slow.isSelected()) {
				button_slow.setSelected(false);
			}
			filterByTrack();
			break;
		case R.id.button_slow:
			if (!button_slow.isSelected()) {
				button_slow.setSelected(true);
			} else {
				button_slow.setSelected(false);
			}
			if (button_fast.isSelected()) {
				button_fast.setSelected(false);
			}
			filterByTrack();
			break;
		case R.id.button_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onTaskComplete(String result, int requestCode) {
		try {
			JSONObject responseObject = new JSONObject(result);
			if (responseObject.has("error")) {
				switch (requestCode) {
				case ASYNC_GET_MUMBAI_LOCAL_TRAIN_STATIONS:
					if (!responseObject.getBoolean("error")) {
						ApplicationVariables.TRAIN_STATION_LIST = responseObject
								.getJSONArray("data");
						openTrainStationListActivity();
					} else {
						createToast(responseObject.getString("message"),
								Toast.LENGTH_SHORT);
					}
					break;
				case ASYNC_GET_TRAIN_STATIONS:
					if (!responseObject.getBoolean("error")) {
						ApplicationVariables.TRAIN_STATION_LIST = responseObject
								.getJSONArray("data");
						openTrainStationListActivity();
					} else {
						createToast(responseObject.getString("message"),
								Toast.LENGTH_SHORT);
					}
					break;
				default:
					break;
				}
			} else {
				createToast("Something went wrong!", Toast.LENGTH_SHORT);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Matches case-insensitively on a substring of trainName or trainNo, against listData, which
	 * may already be track-filtered. Empty text redraws listData in full. If a JSONException
	 * occurs mid-scan, the matches found so far are still drawn.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.d("Search", s + "");
		if (!s.toString().equalsIgnoreCase("")) {
			JSONArray tempArray = new JSONArray();
			try {
				if (extra.getString("type").equalsIgnoreCase("all india")) {
					for (int i = 0; i < listData.length(); i++) {
						if (listData.getJSONObject(i)
								.getString("trainName").toLowerCase()
								.contains(s.toString().toLowerCase())
								|| listData.getJSONObject(i)
										.getString("trainNo").toLowerCase()
										.contains(s.toString().toLowerCase())) {
							tempArray.put(listData.getJSONObject(i));
						}
					}
				} else {
					for (int i = 0; i < listData.length(); i++) {
						if (listData.getJSONObject(i)
								.getString("trainName").toLowerCase()
								.contains(s.toString().toLowerCase())
								|| listData.getJSONObject(i)
										.getString("trainNo").toLowerCase()
										.contains(s.toString().toLowerCase())) {
							tempArray.put(listData.getJSONObject(i));
						}

					}
				}
			} catch (JSONException e) {
			}
			try {
				if (extra.getString("type").equalsIgnoreCase("all india")) {
					drawTrainListAdapter(tempArray, "all india");
				} else {
					drawTrainListAdapter(tempArray, "local:" + lineType);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				if (extra.getString("type").equalsIgnoreCase("all india")) {
					drawTrainListAdapter(listData, "all india");
				} else {
					drawTrainListAdapter(listData, "local:" + lineType);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Method for creating list view using adapter.
	 */
	private void drawTrainListAdapter(JSONArray data, String type) {
		if (data.length() == 0) {
			linear_nodata.setVisibility(View.VISIBLE);
		} else {
			linear_nodata.setVisibility(View.GONE);
		}
		trainListAdapter = new TrainListAdapter(this, data, this, type);
		list_items.setAdapter(trainListAdapter);

		Calendar cal = Calendar.getInstance();
		int minute = cal.get(Calendar.MINUTE);
		int hour = cal.get(Calendar.HOUR);
		int hourofday = cal.get(Calendar.HOUR_OF_DAY);
		try {
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				String departure = item.getString("departure");
				if (departure.contains(".")) {
					departure = departure.replace(".", ":");
				}
				// Expects the hours before the separator and the minutes after it, both numeric.
				String times[] = departure.split(":");
				int trainHr = Integer.parseInt(times[0]);
				int trainMin = Integer.parseInt(times[1]);
				Log.d("Timings", item.getString("departure") + " , "
						+ hourofday + ":" + minute);
				// Scroll to the first train departing at or after the current time
				if (trainHr > hourofday
						|| (trainHr == hourofday && trainMin >= minute)) {
					scrollPosition = i;
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		list_items.setSelection(scrollPosition);
	}

	@Override
	public void onTrainSelected(JSONObject item) {
		try {
			trainObj = item;
			if (extra.getString("type").equalsIgnoreCase("all india")) {
				trainId = item.getInt("trainId") + "";
				trainName = item.getString("trainName");
				getTrainStations(trainId);
			} else {
				trainId = item.getInt("trainId") + "";
				trainName = item.getString("trainName");
				getMumbaiLocalTrainStations(trainId, lineType);
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Method for getting all the stations for the local trains.
	 */
	public void getMumbaiLocalTrainStations(String trainId, String line) {
		try {
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			postData.add(new BasicNameValuePair("trainId", trainId));
			postData.add(new BasicNameValuePair("lineType", line));
			// The result arrives in onTaskComplete tagged with
			// ASYNC_GET_MUMBAI_LOCAL_TRAIN_STATIONS.
			RESTServiceTask task = new RESTServiceTask(this,
					"http://api.journeyhub.example/services/v1/index.php/getMumbaiLocalRoute", true, "", false,
					this, ASYNC_GET_MUMBAI_LOCAL_TRAIN_STATIONS);
			task.execute(postData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method to get all the stations for the given trains.
	 */
	public void getTrainStations(String trainId) {
		try {
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			postData.add(new BasicNameValuePair("trainId", trainId));
			// The result arrives in onTaskComplete tagged with ASYNC_GET_TRAIN_STATIONS.
			RESTServiceTask task = new RESTServiceTask(this,
					"http://api.journeyhub.example/services/v1/index.php/getRoute", true, "", false, this,
					ASYNC_GET_TRAIN_STATIONS);
			task.execute(postData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void createToast(String mess, int period) {
		// Cancelling the previous toast makes rapid messages replace each other instead of
		// queueing.
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(TrainListActivity.this, mess, period);
		toast.show();
	}

	/**
	 * Opening of the activity.
	 */
	private void openTrainStationListActivity() {
		// lineType is included only for local lists. "type" and the train stored by
		// onTrainSelected are always sent, and a null trainObj would leave "train" absent.
		JSONObject jsonData = new JSONObject();
		try {
			if (!lineType.equalsIgnoreCase(""))
				jsonData.put("lineType", lineType);
			jsonData.put("type", extra.getString("type"));
			jsonData.put("train", trainObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent activity = new Intent(this, TrainStationListActivity.class);
		activity.putExtra(TrainStationListActivity.EXTRAS,
				jsonData.toString());
		startActivity(activity);
	}

	/**
	 * Filter by local train track.
	 */
	private void filterByTrack() {
		// Rebuilds from the full shared list every time, so switching between fast and slow does
		// not compound the filters. Fast keeps names containing "fast" and slow keeps names
		// containing "local". The search text is cleared first because it applied to the old list.
		listData = new JSONArray();
		edit_items.setText("");
		JSONObject temp = null;
		try {
			for (int i = 0; i < ApplicationVariables.TRAIN_LIST.length(); i++) {
				temp = ApplicationVariables.TRAIN_LIST.getJSONObject(i);
				if (button_fast.isSelected()) {
					if (temp.getString("trainName").toLowerCase()
							.contains("fast"))
						listData.put(temp);
				} else if (button_slow.isSelected()) {
					if (temp.getString("trainName").toLowerCase()
							.contains("local"))
						listData.put(temp);
				} else {
					listData.put(temp);
				}
			}
			// Always drawn with the local type, since the track buttons are shown only when a line
			// is given.
			drawTrainListAdapter(listData, "local:" + lineType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
