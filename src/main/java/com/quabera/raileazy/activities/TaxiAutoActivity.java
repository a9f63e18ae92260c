/*
 * Builds a 500-row fare table for either taxis or autos and shows it in list_fares through
 * FareListAdapter. The two toggle buttons choose which table is built. onCreate finds the views,
 * selects taxi, builds the taxi table, loads the ad and only then wires the click listeners. Each
 * build first resets its running distance and fare fields, so every rebuild starts from the same
 * first row no matter how often the user switches.
 */
package com.quabera.raileazy.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.quabera.raileazy.R;
import com.quabera.raileazy.VHostelActivity;
import com.quabera.raileazy.adapter.FareListAdapter;
import com.quabera.raileazy.util.Util;
import com.fr.view.widget.StationListDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaxiAutoActivity extends VHostelActivity implements
		View.OnClickListener, StationListDialog.StationListDialogListener {
	private View mView;
	private Context mContext;
	private Activity mActivity;

	private Button button_taxi;
	private Button button_auto;

	private FareListAdapter fareListAdapter;

	private JSONArray jsonDataArray;

	/**
	 * Rows generated per table. Distance starts at 1.5 Km and grows by 0.1 Km per row, so the last
	 * row is about 51.4 Km.
	 */
	private int totalRows = 500;

	/**
	 * Taxi starting values. createTaxiMetersAndFares overwrites them before every build, so
	 * changing them here alone has no effect on the table.
	 */
	private double taxiMeterReading = 1.0;
	private double taxiDistance = 1.5;
	private double taxiRegularFare = 21;
	private double taxiMidNightFare = 26;

	/**
	 * Auto starting values. createAutoMetersAndFares resets them in the same way.
	 */
	private double autoMeterReading = 1.0;
	private double autoDistance = 1.5;
	private double autoRegularFare = 17;
	private double autoMidNightFare = 21;
	Button button_back;
	private ListView list_fares;
	LayoutInflater layoutInflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_taxis);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mActivity = this;
		initializeViews();
		defaultConfiguration();
		setEventForViews();
	}

	private void initializeViews() {
		this.button_taxi = genericView(R.id.button_taxi);
		this.button_auto = genericView(R.id.button_auto);
		this.button_back = genericView(R.id.button_back);
		this.list_fares = genericView(R.id.list_fares);
	}

	private void defaultConfiguration() {
		button_taxi.setSelected(true);
		button_auto.setSelected(false);
		createTaxiMetersAndFares();
		Util.intentLoadAd(this, R.id.adView);
	}

	/**
	 * The unchecked cast returns whatever view type the caller assigns to. If the layout holds a
	 * different type, a ClassCastException is thrown at the assignment.
	 */
	@SuppressWarnings("unchecked")
	private <AnyView extends View> AnyView genericView(int id) {
		return (AnyView) findViewById(id);
	}

	private void setEventForViews() {
		button_auto.setOnClickListener(this);
		button_back.setOnClickListener(this);
		button_taxi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			onBackPressed();
			break;
		case R.id.button_taxi:
			// Rebuilds only when switching, so tapping the already selected button does not
			// regenerate 500 rows.
			if (!button_taxi.isSelected()) {
				button_taxi.setSelected(true);
				button_auto.setSelected(false);
				createTaxiMetersAndFares();
			}
			break;
		case R.id.button_auto:
			if (!button_auto.isSelected()) {
				button_auto.setSelected(true);
				button_taxi.setSelected(false);
				createAutoMetersAndFares();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	/**
	 * Station selection is accepted but ignored on this screen.
	 */
	@Override
	public void onStationSelected(JSONObject jsonObject, View callerView) {

	}

	/**
	 * Row 0 uses the fixed minimum fares, 21 regular and 26 midnight, at 1.5 Km. Each later row
	 * adds 0.1 Km, sets regular to distance × 13.96 and midnight to regular plus 25%. For example,
	 * row 1 is 1.6 Km, giving 22.336, which is stored as 22, and a midnight fare of 27.92, which
	 * is stored as 28.0.
	 */
	private void createTaxiMetersAndFares() {
		taxiMeterReading = 1.0;
		taxiDistance = 1.5;
		taxiRegularFare = 21;
		taxiMidNightFare = 26;

		JSONObject jsonObject = null;
		jsonDataArray = new JSONArray();
		try {
			for (int i = 0; i < totalRows; i++) {
				jsonObject = new JSONObject();
				if (i == 0) {
					// Two-decimal formatting in the default locale hides the floating error that
					// builds up from repeated 0.1 additions, giving labels such as "1.50 Km".
					String distance = String.format("%.02f", taxiDistance) + " Km";
					jsonObject.put("meters_distance", distance);
					jsonObject.put("regular", Math.round(taxiRegularFare));
					// Math.round yields a whole long, while Math.ceil yields a double, so the
					// midnight value is stored as, for example, 28.0.
					jsonObject.put("midnight", Math.ceil(taxiMidNightFare));
				} else {
					taxiMeterReading += 0.1;
					taxiDistance += 0.1;
					taxiRegularFare = taxiDistance * 13.96f;
					taxiMidNightFare = taxiRegularFare
							+ ((taxiRegularFare / 100.0f) * 25.0f);
					String distance = String.format("%.02f", taxiDistance) + " Km";
					jsonObject.put("meters_distance", distance);
					jsonObject.put("regular", Math.round(taxiRegularFare));
					jsonObject.put("midnight", Math.ceil(taxiMidNightFare));
				}
				jsonDataArray.put(jsonObject);
			}
			// A new adapter is created on every build instead of updating the old one, which also
			// scrolls the list back to the top.
			fareListAdapter = new FareListAdapter(this, jsonDataArray, "taxi");
			list_fares.setAdapter(fareListAdapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same scheme as the taxi table, with minimums of 17 and 21 and a rate of 11.33 per Km. For
	 * example, 1.6 Km gives 18.128, stored as 18, and a midnight fare of 22.66, stored as 23.
	 */
	private void createAutoMetersAndFares() {
		autoMeterReading = 1.0;
		autoDistance = 1.5;
		autoRegularFare = 17;
		autoMidNightFare = 21;

		JSONObject jsonObject = null;
		jsonDataArray = new JSONArray();
		try {
			for (int i = 0; i < totalRows; i++) {
				jsonObject = new JSONObject();
				if (i == 0) {
					String distance = String.format("%.02f", autoDistance) + " Km";
					jsonObject.put("meters_distance", distance);
					jsonObject.put("regular", Math.round(autoRegularFare));
					jsonObject.put("midnight", Math.ceil(autoMidNightFare));
				} else {
					autoMeterReading += 0.1;
					autoDistance += 0.1;
					autoRegularFare = autoDistance * 11.33f;
					autoMidNightFare = autoRegularFare
							+ ((autoRegularFare / 100.0f) * 25.0f);
					String distance = String.format("%.02f", autoDistance) + " Km";
					jsonObject.put("meters_distance", distance);
					jsonObject.put("regular", Math.round(autoRegularFare));
					jsonObject.put("midnight", Math.ceil(autoMidNightFare));
				}
				jsonDataArray.put(jsonObject);
			}
			fareListAdapter = new FareListAdapter(this, jsonDataArray, "taxi");
			list_fares.setAdapter(fareListAdapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
