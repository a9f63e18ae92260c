/*
 * Holds one navigation-drawer entry (an id plus a title, an icon and a counter string with its
 * visibility) and converts between drawer rows and entries. getDrawerItem maps a tapped row view
 * to an entry keyed by a drawer_menu_item id, and getLayoutClassName maps that id back to the
 * class name of the screen to show.
 */
package com.quabera.raileazy.model;

import android.util.Log;
import android.view.View;

import com.quabera.raileazy.R;
import com.quabera.raileazy.activities.FavTrainsActivity;
import com.quabera.raileazy.activities.TaxiAutoActivity;
import com.quabera.raileazy.fragments.HomeFragment;

public class DrawerMenuItem {

	private int id;
	private String title;
	private int icon;
	/**
	 * A new item reports count "0" with its counter hidden, unless the five-argument constructor
	 * sets these values.
	 */
	private String count = "0";
	private boolean isCounterVisible = false;

	public DrawerMenuItem() {

	}

	public DrawerMenuItem(int id, String title) {
		this.id = id;
		this.title = title;
	}

	public DrawerMenuItem(int id, String title, int icon) {
		this.id = id;
		this.title = title;
		this.icon = icon;
	}

	public DrawerMenuItem(int id, String title, int icon, boolean isCounterVisible, String count) {
		this.id = id;
		this.title = title;
		this.icon = icon;
		this.isCounterVisible = isCounterVisible;
		this.count = count;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public String getCount() {
		return count;
	}

	public boolean getCounterVisibility() {
		return isCounterVisible;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setCounterVisibility(boolean isCounterVisible) {
		this.isCounterVisible = isCounterVisible;
	}

	public String getLayoutClassName() {

		// Any id outside the three cases, including the Home item's id, falls through to
		// HomeFragment's class name.
		String className = HomeFragment.class.getName();
		switch (id) {
		case R.id.drawer_menu_item_trains:
			className = HomeFragment.class.getName();
			break;

		case R.id.drawer_menu_item_fav_trains:
			className = FavTrainsActivity.class.getName();
			break;

		case R.id.drawer_menu_item_taxis:
			className = TaxiAutoActivity.class.getName();
			break;
		default:
			break;
		}

		Log.d("Class Name", className);
		return className;
	}

	public static DrawerMenuItem getHomeDrawerItem() {
		return new DrawerMenuItem(R.id.drawer_menu_item_home, "Home");
	}

	public static DrawerMenuItem getDrawerItem(View v) {
		DrawerMenuItem item = null;
		// A null view yields the same Home item that getHomeDrawerItem builds.
		if (v == null) {
			item = new DrawerMenuItem(R.id.drawer_menu_item_home, "Home");
		} else {

			switch (v.getId()) {
			case R.id.linear_train:
				item = new DrawerMenuItem(R.id.drawer_menu_item_trains, "Trains");
				break;
			case R.id.linear_fav_trains:
				item = new DrawerMenuItem(R.id.drawer_menu_item_fav_trains, "Favourite Trains");
				break;
			case R.id.linear_taxi:
				item = new DrawerMenuItem(R.id.drawer_menu_item_taxis, "Taxis");
				break;
			// A view whose id is none of the three rows leaves item null, so the caller gets null
			// back.
			default:
				break;

			}

			Log.d("Class View", "" + item);
		}
		return item;
	}

}
