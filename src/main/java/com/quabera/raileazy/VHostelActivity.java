package com.quabera.raileazy;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

/**
 * VHostelActivity class is a base class for all activities. provides some
 * defined methods to configure the actionBar.
 */
public class VHostelActivity extends ActionBarActivity {

	/**
	 * Lifecycle overrides below only call through to ActionBarActivity and add no behaviour of
	 * their own.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Enables HomeAsUp navigation indicator, displaying the default UP
	 * affordance on action bar's left side.
	 */
	private ActionBar enableActionBarHomeAsUpAndShowTitle() {
		// getSupportActionBar() returns null when the theme has no action bar, so this and the
		// other helpers below need an action bar theme.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		return actionBar;
	}

	public void enableTransparentActionBar() {
		// remove background gradient in actionbar
		ActionBar actionBar = getSupportActionBar();
		// A transparent ColorDrawable replaces the default background so content behind the bar
		// shows through.
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
	}

	public void enableSmokeActionBar() {
		final ActionBar actionBar = getSupportActionBar();
	}

	/**
	 * navigateUpTo exists on Activity only from API level 16.
	 */
	@Override
	@TargetApi(16)
	public boolean navigateUpTo(Intent upIntent) {
		return super.navigateUpTo(upIntent);
	}

	@Override
	public void finish() {
		super.finish();
	}


	/**
	 * Swaps the standard title, home and up views for the given custom layout.
	 * dismantleFakeActionBar sets each of the same four flags back the other way.
	 */
	public void setupFakeActionBar(int customViewId) {
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setCustomView(customViewId);

		// Disable the default and enable the custom
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
	}

	public void dismantleFakeActionBar() {
		final ActionBar actionBar = getSupportActionBar();
		// Enable the default and disable the custom
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
	}
}
