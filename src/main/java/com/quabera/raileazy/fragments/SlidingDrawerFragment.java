/*
 * Builds the navigation drawer's menu rows, marks the Trains row selected, and routes each row tap
 * either to the host activity or to a new screen. onAttach must run first, because it binds the
 * host as the OnSlidingDrawerItemSelectedListener that setClickedFragment and onItemClick notify.
 * onCreateView then finds the rows, sets the default selection and registers this fragment as
 * their click listener, in that order because the later steps read the row fields. Taps on
 * Favourites, PNR and Taxi start activities, while Support, Rate us and Share hand off to Util
 * intents.
 */
package com.quabera.raileazy.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.quabera.raileazy.R;
import com.quabera.raileazy.VHostelFragment;
import com.quabera.raileazy.activities.FavTrainsActivity;
import com.quabera.raileazy.activities.PNRStatusActivity;
import com.quabera.raileazy.activities.TaxiAutoActivity;
import com.quabera.raileazy.listener.OnSlidingDrawerItemSelectedListener;
import com.quabera.raileazy.model.DrawerMenuItem;
import com.quabera.raileazy.util.ApplicationVariables;
import com.quabera.raileazy.util.Util;
import com.fr.async.AsyncTaskListener;
import com.fr.imageloader.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class SlidingDrawerFragment extends VHostelFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AsyncTaskListener {

	String[] navMenuTitles;
	TypedArray navMenuIcons;
	ListView list_drawer_menu;
	private ImageLoader mImageLoader;
	LinearLayout linear_train, linear_fav_trains,linear_taxi, linear_pnr, linear_rateus, linear_share, linear_support;
	List<DrawerMenuItem> drawerMenuItems;
	/**
	 * The host activity, cast in onAttach; it receives the DrawerMenuItem for each row that
	 * changes selection.
	 */
	OnSlidingDrawerItemSelectedListener mDrawerItemSelectedListener;
	/**
	 * The last toast shown by createToast, kept so the next call can cancel it before showing a
	 * new one.
	 */
	private Toast toast;

	public SlidingDrawerFragment() {
		// Empty constructor required for fragment subclasses

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast fails here, so a host without the listener interface cannot attach at all
			// instead of failing later on the first tap.
			mDrawerItemSelectedListener = (OnSlidingDrawerItemSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnSlidingDrawerItemSelectedListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View drawerMenu = inflater.inflate(R.layout.frg_sliding_drawer, container, false);
		mImageLoader = new ImageLoader(getActivity());

		// initializeViews must run before the next two calls, because they read the row fields it
		// fills; in any other order those fields would still be null.
		initializeViews(drawerMenu);
		defaultConfiguration(drawerMenu);
		setEventForViews(drawerMenu);
		onPostCreateView(drawerMenu);
		return drawerMenu;
	}

	private void initializeViews(View drawerMenu) {
		linear_train = (LinearLayout) drawerMenu.findViewById(R.id.linear_train);
		linear_fav_trains = (LinearLayout) drawerMenu.findViewById(R.id.linear_fav_trains);
		linear_taxi = (LinearLayout) drawerMenu.findViewById(R.id.linear_taxi);
		linear_support = (LinearLayout) drawerMenu.findViewById(R.id.linear_support);
		linear_rateus = (LinearLayout) drawerMenu.findViewById(R.id.linear_rateus);
		linear_pnr = (LinearLayout) drawerMenu.findViewById(R.id.linear_pnr);
		linear_share = (LinearLayout) drawerMenu.findViewById(R.id.linear_share);

	}

	private void defaultConfiguration(View drawerMenu) {
		// The drawer starts with Trains selected, so the first tap on that row returns early in
		// setClickedFragment and the listener is not told again.
		linear_train.setSelected(true);
	}

	private void setEventForViews(View drawerMenu) {
		linear_train.setOnClickListener(this);
		linear_fav_trains.setOnClickListener(this);
		linear_taxi.setOnClickListener(this);
		linear_support.setOnClickListener(this);
		linear_rateus.setOnClickListener(this);
		linear_share.setOnClickListener(this);
		linear_pnr.setOnClickListener(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	// The click listener for ListView in the navigation drawer
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Checks and scrolls to the tapped position, then passes the entry of drawerMenuItems at
		// that position, so the list view and that collection must share indexing.
		list_drawer_menu.setItemChecked(position, true);
		list_drawer_menu.setSelection(position);
		mDrawerItemSelectedListener.OnItemSelected(drawerMenuItems.get(position));

	}

	
	/**
	 * Request codes that identify async results delivered to onTaskComplete.
	 */
	public static final int ASYNC_UPDATE_USER_BG_COLOR = 1001;
	public static final int ASYNC_UPDATE_USER_SUMMARY = 1002;
	public static final int ASYNC_UPDATE_USER_FONT = 1003;

	private String linkedinProfileURL = "http://www.google.com";
	private String googleStr = "";
	private String facebookStr = "";
	private String linkedinStr = "";

	private JSONObject googleObj;
	private JSONObject facebookObj;
	private JSONObject linkedinObj;

	private String industry = "";

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.linear_train:
			setClickedFragment(v);
			break;
		case R.id.linear_fav_trains:
			// The stored bookmark array has length 0 when nothing is stored or the stored text
			// fails to parse, and in that case a toast shows instead of the favourites screen.
			if(ApplicationVariables.getBookmarkedTrainList(getActivity()).length() > 0){
				openFavTrainsActivity();
			}else{
				Util.intentCreateToast(getActivity(), toast, "Well! you have none of the bookmarked trains!", Toast.LENGTH_SHORT);
			}
			
			break;
		case R.id.linear_pnr:
			openPNRStatusActivity();
			break;
			
		case R.id.linear_taxi:
			openTaxiAutoFareActivity();
			break;
			
		// Support, Rate us and Share hand off to Util helpers, with the fragment's activity as
		// context.
		case R.id.linear_support:
			Util.intentSendFeedBack(getActivity(), new String[] { "support@feedback.example" }, "Raileazy Feedback");
			break;
		case R.id.linear_rateus:
			Util.intentRateUs(getActivity());
			break;
		case R.id.linear_share:
			Util.intentShareApp(getActivity(), "Download Raileazy for Android", "How do you want to share this app?");
			break;
		default:

			break;

		}

	}

	/**
	 * Method which Replaces the fragment while clicking on menu item in left
	 * side
	 * 
	 * @param v
	 */
	private void setClickedFragment(View v) {
		// A tap on the row that is already selected does nothing, so the listener sees each
		// selection only once.
		if (v.isSelected()) {

			return;
		}
		// Only these three rows take part: the loop clears each one and reselects just the row
		// whose id matches v. For example, if v were the Favourites row, all three would be
		// cleared, Favourites would be selected again, and the item from getDrawerItem(v) would be
		// sent.
		LinearLayout[] menuRows = new LinearLayout[] { linear_train, linear_fav_trains, linear_taxi };
		String[] menuTitles = { "Trains", "Favourite Trains", "Taxi/Rickshaws" };
		for (int i = 0; i < menuRows.length; i++) {
			menuRows[i].setSelected(false);
			if (v.getId() == menuRows[i].getId()) {
				v.setSelected(true);
				mDrawerItemSelectedListener.OnItemSelected(DrawerMenuItem.getDrawerItem(v));
			}
		}
	}

	@Override
	public void onTaskComplete(String result, int requestCode) {

		switch (requestCode) {

		default:
			break;
		}

	}

	/**
	 * Cancels any toast still on screen, so rapid calls replace the message instead of queueing
	 * it.
	 */
	public void createToast(String mess, int period) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(getActivity(), mess, period);
		toast.show();
	}

	/**
	 * Each open method starts its screen with an explicit intent from the host activity and leaves
	 * the drawer's selection unchanged.
	 */
	private void openFavTrainsActivity() {
		Intent activity = new Intent(getActivity(), FavTrainsActivity.class);
		startActivity(activity);
	}
	
	private void openPNRStatusActivity() {
		Intent activity = new Intent(getActivity(), PNRStatusActivity.class);
		startActivity(activity);
	}
	
	private void openTaxiAutoFareActivity() {
		Intent activity = new Intent(getActivity(), TaxiAutoActivity.class);
		startActivity(activity);
	}
}
