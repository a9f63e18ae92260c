/*
 * Shows the user's bookmarked trains as a vertical list, inflating one row per entry returned by
 * ApplicationVariables.getBookmarkedTrainList and filling either the "all india" part or the local
 * part of that row. Each row view and bookmark button carries its row index as a tag, and the
 * click listeners use that index to look the entry up again in mData. Tapping a row stores the
 * entry in mainObj and trainObj and posts its id to a route endpoint through RESTServiceTask.
 * onTaskComplete picks the reply apart by request code, stores the station array in
 * ApplicationVariables.TRAIN_STATION_LIST and opens TrainStationListActivity from the saved
 * mainObj.
 */
package com.quabera.raileazy.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabera.raileazy.R;
import com.quabera.raileazy.VHostelActivity;
import com.quabera.raileazy.util.ApplicationVariables;
import com.quabera.raileazy.util.Util;
import com.fr.async.AsyncTaskListener;
import com.fr.service.RESTServiceTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavTrainsActivity extends VHostelActivity implements View.OnClickListener, AsyncTaskListener {

	LinearLayout linear_items;
	Button button_back;
	private Context mContext;
	LayoutInflater layoutInflater;
	private Toast toast;
	/**
	 * Request codes handed to RESTServiceTask and passed back to onTaskComplete, which uses them
	 * to tell the two route replies apart.
	 */
	private static final int ASYNC_GET_MUMBAI_LOCAL_TRAIN_STATIONS = 1001;
	private static final int ASYNC_GET_TRAIN_STATIONS = 1002;
	/**
	 * Holds the array drawn by drawFavTrains; listeners read entries from it by the row index
	 * stored in the clicked view's tag.
	 */
	JSONArray mData = new JSONArray();
	public String trainId = "";
	private View mView;
	public String trainName = "";
	/**
	 * Set by a row click before its request starts and read by openTrainStationListActivity once
	 * the reply arrives, so a second tap before the first reply replaces the entry that gets
	 * opened.
	 */
	JSONObject trainObj = null;
	JSONObject mainObj = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fav_trains);

		mContext = this;

		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Views must be looked up first, because defaultConfiguration adds rows to linear_items
		// and setEventForViews attaches a listener to button_back.
		initializeViews();
		defaultConfiguration();
		setEventForViews();

	}

	private void initializeViews() {
		linear_items = genericView(R.id.linear_items);
		button_back = genericView(R.id.button_back);
	}

	private void defaultConfiguration() {
		drawFavTrains(ApplicationVariables.getBookmarkedTrainList(mContext));
		Util.intentLoadAd(this, R.id.adView);
	}

	/**
	 * The unchecked cast lets callers assign the result to any View subtype; a mismatched type
	 * fails with ClassCastException at the assignment.
	 */
	private <AnyView extends View> AnyView genericView(int id) {
		return (AnyView) findViewById(id);
	}

	private void setEventForViews() {

		button_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:

			onBackPressed();
			break;

		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

		// Runs after super.onBackPressed has called finish, so this transition replaces the
		// default exit animation.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	/**
	 * Appends one inflated row per entry to linear_items without clearing it first, so calling
	 * this twice would show every train twice. A JSONException on any entry stops the loop and
	 * leaves the rows drawn so far.
	 */
	private void drawFavTrains(JSONArray values) {
		try {
			mData = values;
			for (int i = 0; i < values.length(); i++) {
				JSONObject item = values.getJSONObject(i);
				JSONObject train = item.getJSONObject("train");

				View view = layoutInflater.inflate(R.layout.list_item_train, null);

				TextView text_local_name = (TextView) view.findViewById(R.id.text_local_name);
				TextView text_local_dest = (TextView) view.findViewById(R.id.text_local_dest);
				TextView text_local_src = (TextView) view.findViewById(R.id.text_local_src);
				TextView text_local_dest_time = (TextView) view.findViewById(R.id.text_local_dest_time);
				TextView text_local_src_time = (TextView) view.findViewById(R.id.text_local_src_time);
				TextView text_local_speed_type = (TextView) view.findViewById(R.id.text_local_speed_type);
				TextView text_local_total_cars = (TextView) view.findViewById(R.id.text_local_total_cars);
				TextView text_local_no = (TextView) view.findViewById(R.id.text_local_no);

				RelativeLayout relative_mail = (RelativeLayout) view.findViewById(R.id.relative_mail);
				RelativeLayout relative_local = (RelativeLayout) view.findViewById(R.id.relative_local);
				Button button_bookmark_local = (Button) view.findViewById(R.id.button_bookmark_local);
				ImageView image_speed_type = (ImageView) view.findViewById(R.id.image_speed_type);

				TextView text_name = (TextView) view.findViewById(R.id.text_name);
				TextView text_dest = (TextView) view.findViewById(R.id.text_dest);
				TextView text_src = (TextView) view.findViewById(R.id.text_src);
				TextView text_dest_time = (TextView) view.findViewById(R.id.text_dest_time);
				TextView text_src_time = (TextView) view.findViewById(R.id.text_src_time);
				TextView text_time = (TextView) view.findViewById(R.id.text_time);
				TextView text_days = (TextView) view.findViewById(R.id.text_days);
				TextView text_no = (TextView) view.findViewById(R.id.text_no);
				Button button_bookmark = (Button) view.findViewById(R.id.button_bookmark);

				View divider = view.findViewById(R.id.divider);
				View spacer = view.findViewById(R.id.spacer);

				// Each row is freshly inflated, so these resets only fix a known starting state
				// before one of the two layouts is filled.
				relative_local.setVisibility(View.GONE);
				relative_mail.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
				spacer.setVisibility(View.GONE);
				text_name.setText("");
				text_dest.setText("");
				text_src.setText("");
				text_no.setText("");
				text_days.setText("");
				text_time.setText("");
				text_local_name.setText("");
				text_local_dest.setText("");
				text_local_src.setText("");
				text_local_no.setText("");
				text_local_speed_type.setText("");
				text_local_total_cars.setText("");
				button_bookmark.setSelected(false);
				button_bookmark_local.setSelected(false);

				// Dividers separate rows: with three entries, rows 0 and 1 show one and row 2 does
				// not.
				if (i == (values.length() - 1)) {
					divider.setVisibility(View.GONE);
				} else {
					divider.setVisibility(View.VISIBLE);
				}

				// Matched without regard to case; every other type value falls through to the
				// local layout.
				if (item.getString("type").equalsIgnoreCase("all india")) {
					relative_mail.setTag(i);
					button_bookmark.setTag(i);
					relative_local.setVisibility(View.GONE);
					relative_mail.setVisibility(View.VISIBLE);
					text_name.setText(train.getString("trainName"));
					text_dest.setText(train.getString("destinationStation"));
					text_src.setText(train.getString("sourceStation"));
					text_no.setText(" - " + train.getString("trainNo"));

					text_src_time.setText(Util.getFormattedTime(train.getString("departure")));
					text_dest_time.setText(Util.getFormattedTime(train.getString("arrival")));

					// A travel time such as "5.30" is shown as "5:30"; values without a dot are
					// shown unchanged.
					if (train.getString("travelTime").contains(".")) {
						text_time.setText(train.getString("travelTime").replace(".", ":"));
					} else {
						text_time.setText(train.getString("travelTime"));
					}

					// contains is a substring test on the stored id string, so the button starts
					// selected whenever the digits of trainId appear anywhere in it.
					String bookmarkIds = ApplicationVariables.getBookmarkedTrainNos(mContext);
					if (bookmarkIds.contains(train.getInt("trainId") + "")) {
						button_bookmark.setSelected(true);
					}

					text_days.setText(Html.fromHtml(Util.rundays(train.getString("rundays"))));

					relative_mail.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The tag is the row index set while drawing, which indexes mData.
							int position = Integer.parseInt(v.getTag().toString());
							try {
								trainObj = mData.getJSONObject(position).getJSONObject("train");
								mainObj = mData.getJSONObject(position);
								trainName = trainObj.getString("trainName");
								getTrainStations(mainObj.getString("id"));

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

					button_bookmark.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int position = Integer.parseInt(v.getTag().toString());
							try {
								JSONObject trainItem = mData.getJSONObject(position);
								// Flips only the visual state; the stored bookmark is changed by
								// the two ApplicationVariables calls, the list call getting a
								// rebuilt entry whose type is always "all india".
								if (v.isSelected()) {
									v.setSelected(false);
								} else {
									v.setSelected(true);
								}
								ApplicationVariables.updateBookmarkedTrainNos(mContext, trainItem.getString("id"));

								JSONObject tempTrain = new JSONObject();
								tempTrain.put("type", "all india");
								tempTrain.put("id", trainItem.getString("id"));
								tempTrain.put("train", trainItem.getJSONObject("train"));
								ApplicationVariables.updateBookmarkedTrainList(mContext, tempTrain);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				} else {
					relative_local.setTag(i);
					button_bookmark_local.setTag(i);

					relative_local.setVisibility(View.VISIBLE);
					relative_mail.setVisibility(View.GONE);

					text_local_name.setText(train.getString("trainName"));
					text_local_dest.setText(train.getString("destinationStation"));
					text_local_src.setText(train.getString("sourceStation"));
					text_local_no.setText(" - " + train.getString("trainNo"));
					text_local_speed_type.setText(train.getString("speedType"));
					text_local_total_cars.setText(train.getString("cars") + " Cars");
					text_local_src_time.setText(Util.getFormattedTime(train.getString("departure")));
					text_local_dest_time.setText(Util.getFormattedTime(train.getString("arrival")));
					String bookmarkIds = ApplicationVariables.getBookmarkedTrainNos(mContext);

					// When rundays is present it overwrites the cars text: "Su Expt" contains both
					// "su" and "expt" and becomes "Not on Sunday", while "daily" becomes "DAILY".
					if (train.has("rundays")) {
						if (train.getString("rundays").toLowerCase().contains("su")
								&& train.getString("rundays").toLowerCase().contains("expt")) {
							text_local_total_cars.setText("Not on Sunday");
						} else {
							text_local_total_cars.setText(train.getString("rundays").toUpperCase());
						}
					}

					// The name decides the speed label and overrides the speedType text set above;
					// "local" is checked first, so a name holding both words shows SLOW. Names
					// with neither hide both the icon and the label.
					if (train.getString("trainName").toLowerCase().contains("local")) {
						image_speed_type.setVisibility(View.VISIBLE);
						text_local_speed_type.setText("SLOW");
					} else if (train.getString("trainName").toLowerCase().contains("fast")) {
						image_speed_type.setVisibility(View.VISIBLE);
						text_local_speed_type.setText("FAST");
					} else {
						image_speed_type.setVisibility(View.GONE);
						text_local_speed_type.setVisibility(View.GONE);
					}

					if (bookmarkIds.contains(train.getInt("trainId") + "")) {
						button_bookmark_local.setSelected(true);
					}

					relative_local.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int position = Integer.parseInt(v.getTag().toString());
							try {
								mainObj = mData.getJSONObject(position);
								trainObj = mData.getJSONObject(position).getJSONObject("train");

								trainName = trainObj.getString("trainName");

								// A local entry needs a "line" value here; if it is missing,
								// getString throws, the exception is caught and no request is
								// sent.
								getMumbaiLocalTrainStations(mainObj.getString("id"), mainObj.getString("line"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

					button_bookmark_local.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Same toggle as the "all india" button, but the rebuilt entry has
							// type "local" and keeps the line.
							int position = Integer.parseInt(v.getTag().toString());
							try {
								JSONObject trainItem = mData.getJSONObject(position);
								if (v.isSelected()) {
									v.setSelected(false);
								} else {
									v.setSelected(true);
								}
								ApplicationVariables.updateBookmarkedTrainNos(mContext, trainItem.getString("id"));

								JSONObject tempTrain = new JSONObject();
								tempTrain.put("type", "local");
								tempTrain.put("id", trainItem.getString("id"));
								// Copied only when present, so a later row tap on the saved entry
								// can still lack it.
								if (trainItem.has("line")) {
									tempTrain.put("line", trainItem.getString("line"));
								}
								tempTrain.put("train", trainItem.getJSONObject("train"));
								ApplicationVariables.updateBookmarkedTrainList(mContext, tempTrain);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
				// The spacer appears only after the last row.
				if (i == (values.length() - 1)) {
					spacer.setVisibility(View.VISIBLE);
				}
				linear_items.addView(view);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Builds the extras from the entry saved by the last row tap: lineType only when the entry has
	 * a line, plus its type and train object. A JSONException is swallowed, so nothing opens.
	 */
	private void openTrainStationListActivity() {
		try {
			JSONObject jsonData = new JSONObject();
			if (mainObj.has("line")) {
				jsonData.put("lineType", mainObj.getString("line"));
			}
			jsonData.put("type", mainObj.getString("type"));
			jsonData.put("train", mainObj.getJSONObject("train"));

			Intent activity = new Intent(this, TrainStationListActivity.class);
			activity.putExtra(TrainStationListActivity.EXTRAS, jsonData.toString());
			startActivity(activity);
		} catch (JSONException e) {
		}
	}

	public void getMumbaiLocalTrainStations(String trainId, String line) {
		try {
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			postData.add(new BasicNameValuePair("trainId", trainId));
			postData.add(new BasicNameValuePair("lineType", line));
			// This activity is passed as the listener, and the request code routes the reply to
			// the local branch of onTaskComplete.
			RESTServiceTask task = new RESTServiceTask(this, "http://api.trainapp.example/services/v1/index.php/getMumbaiLocalRoute", true, "", false, this, ASYNC_GET_MUMBAI_LOCAL_TRAIN_STATIONS);
			// The single list of form fields is wrapped in a one-element array to match execute's
			// varargs parameter.
			task.execute(new List[] { postData });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getTrainStations(String trainId) {
		try {
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			postData.add(new BasicNameValuePair("trainId", trainId));
			// Same request as the local one, but with only trainId in the form and a different
			// endpoint and request code.
			RESTServiceTask task = new RESTServiceTask(this, "http://api.trainapp.example/services/v1/index.php/getRoute", true, "", false, this, ASYNC_GET_TRAIN_STATIONS);
			task.execute(new List[] { postData });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTaskComplete(String result, int requestCode) {
		try {
			// Three outcomes: a reply without an "error" key shows a generic toast, error true
			// shows the server's message, and error false stores data and opens the station list.
			// Unparseable text is only logged.
			JSONObject jsonObj = new JSONObject(result);
			if (!jsonObj.has("error")) {
				createToast("Something went wrong!", Toast.LENGTH_SHORT);
			} else {
				switch (requestCode) {
				case ASYNC_GET_MUMBAI_LOCAL_TRAIN_STATIONS:
					if (!jsonObj.getBoolean("error")) {
						ApplicationVariables.TRAIN_STATION_LIST = jsonObj.getJSONArray("data");
						openTrainStationListActivity();
					} else {
						createToast(jsonObj.getString("message"), Toast.LENGTH_SHORT);
					}
					break;
				case ASYNC_GET_TRAIN_STATIONS:
					if (!jsonObj.getBoolean("error")) {
						ApplicationVariables.TRAIN_STATION_LIST = jsonObj.getJSONArray("data");
						openTrainStationListActivity();
					} else {
						createToast(jsonObj.getString("message"), Toast.LENGTH_SHORT);
					}
					break;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void createToast(String mess, int period) {
		// Cancelling the previous toast makes a new message replace it immediately instead of
		// waiting in the queue.
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(this, mess, period);
		toast.show();
	}

	/**
	 * Wraps the text in bold, black font HTML tags for use with Html.fromHtml.
	 */
	private String colorAndBold(String v) {
		return "<b><font color='black'>" + v + "</font></b>";
	}
}
