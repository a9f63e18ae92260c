package com.quabera.raileazy;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.View;

import com.quabera.raileazy.listener.OnFragmentActionListener;

/**
 * custom fragment class with basic connections for all global fragments
 */
public class VHostelFragment extends Fragment {
	/** listener to update fragment */
	protected OnFragmentActionListener mFragmentActionListener = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Required so this fragment's options menu callbacks are invoked by the host activity.
		setHasOptionsMenu(true);
	}

	@Override

	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// A host that does not implement OnFragmentActionListener only gets a printed stack trace.
		// The listener stays null and reloadFragment() then does nothing.
		try {
			mFragmentActionListener = (OnFragmentActionListener) activity;

		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	/**
	 * call this method after view inflate
	 * 
	 * @param view
	 */
	protected void onPostCreateView(View view) {
	}

	/**
	 * default behaviour call when fragment visible
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Default reply for back presses forwarded by the host; subclasses override to handle them.
	 */
	public boolean onBackPressed() {
		return true;
	}

	public ActionBar getActionBar() {
		// Cast assumes the host is an ActionBarActivity; any other host throws ClassCastException.
		return ((ActionBarActivity) getActivity()).getSupportActionBar();
	}

	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		return false;
	}

	public void reloadFragment() {
		if (mFragmentActionListener != null) {
			mFragmentActionListener.reloadFragment();
		}
	}
}
