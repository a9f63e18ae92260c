/*
 * Shows the splash layout, then a background task waits up to two seconds in 100 ms steps and
 * opens MainActivity. The shared mIsActive flag links the back press to both the wait loop and
 * onPostExecute, so pressing back during the wait opens nothing.
 */
package com.quabera.raileazy.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quabera.raileazy.R;
import com.fr.async.AsyncTask;

public class SplashActivity extends Activity {
	private SplashActivity mContext;
	private boolean mIsActive = true;
	/**
	 * Total wait in milliseconds. The loop checks it in 100 ms slices, so a back press stops the
	 * wait within about one slice.
	 */
	private static final int SPLASH_TIME = 2000;
	SplashScreenTask splashScreenTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		mContext = this;
		initializeViews();
		splashScreenTask = new SplashScreenTask();
		splashScreenTask.execute();
	}

	@Override
	public void onBackPressed() {
		// Ends the wait early, and onPostExecute then opens nothing.
		mIsActive = false;
		super.onBackPressed();
	}

	private void setFont() {
	}

	private void initializeViews() {
	}

	class SplashScreenTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(final Void... params) {
			int timeElapsed = 0;
			while (timeElapsed < SPLASH_TIME && mIsActive) {
				try {
					Thread.sleep(100);
					timeElapsed += 100;
				} catch (InterruptedException ex) {
				}
			}

			return null;
		}

		@Override
		public void onPostExecute(final Void result) {
			if (!mIsActive) {
				return;
			}
			Intent mainActivity = new Intent(mContext, MainActivity.class);
			startActivity(mainActivity);
			// Finishing here removes the splash from the back stack, so pressing back in
			// MainActivity does not return to it.
			finish();
		}
	}
}
