package com.quabera.raileazy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {

	private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";
	private static final String[] DAYS = { "M", "T", "W", "T", "F", "S", "S" };

	/**
	 * Returns the trains ordered by "departure" ("HH.MM" or "HH:MM"), earliest first. Trains
	 * leaving at the same minute keep their order.
	 */
	public static JSONArray sortTrainTimingOrder(JSONArray trains) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < trains.length(); i++) {
			list.add(trains.getJSONObject(i));
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return minutesOfDay(a.optString("departure")) - minutesOfDay(b.optString("departure"));
			}
		});
		return new JSONArray(list);
	}

	/**
	 * "14.10" or "14:10" gives "2:10 PM", "00:05" gives "12:05 AM". Text that is no time comes
	 * back as given.
	 */
	public static String getFormattedTime(String time) {
		int minutes = minutesOfDay(time);
		if (minutes == Integer.MAX_VALUE) {
			return time;
		}
		int hour = minutes / 60 % 24;
		int hour12 = hour % 12 == 0 ? 12 : hour % 12;
		return String.format("%d:%02d %s", hour12, minutes % 60, hour < 12 ? "AM" : "PM");
	}

	/**
	 * HTML of the seven day letters, Monday first. flags holds one character per day, Monday
	 * first, "1" for a day the train runs: those letters are bold black, the others grey.
	 */
	public static String rundays(String flags) {
		StringBuilder html = new StringBuilder();
		for (int i = 0; i < DAYS.length; i++) {
			if (i > 0) {
				html.append(' ');
			}
			if (i < flags.length() && flags.charAt(i) == '1') {
				html.append("<b><font color='black'>").append(DAYS[i]).append("</font></b>");
			} else {
				html.append("<font color='#9E9E9E'>").append(DAYS[i]).append("</font>");
			}
		}
		return html.toString();
	}

	/**
	 * Cancels toast, if any, and shows the message.
	 */
	public static void intentCreateToast(Context context, Toast toast, String message, int duration) {
		if (toast != null) {
			toast.cancel();
		}
		Toast.makeText(context, message, duration).show();
	}

	/**
	 * Opens an e-mail to the given addresses with the subject filled in.
	 */
	public static void intentSendFeedBack(Activity activity, String[] to, String subject) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_EMAIL, to);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		activity.startActivity(intent);
	}

	/**
	 * Opens this app's page in the store.
	 */
	public static void intentRateUs(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}

	/**
	 * Shares the text followed by the app's store link, through a chooser with the given title.
	 */
	public static void intentShareApp(Activity activity, String text, String chooserTitle) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + STORE_URL + activity.getPackageName());
		activity.startActivity(Intent.createChooser(intent, chooserTitle));
	}

	/**
	 * Loads an ad request into the banner view with the given id.
	 */
	public static void intentLoadAd(Activity activity, int adViewId) {
		AdView adView = (AdView) activity.findViewById(adViewId);
		adView.loadAd(new AdRequest());
	}

	/**
	 * Minutes since midnight of "HH.MM" or "HH:MM"; Integer.MAX_VALUE for anything else, so such
	 * trains sort last.
	 */
	private static int minutesOfDay(String time) {
		String[] parts = time.trim().replace('.', ':').split(":");
		try {
			if (parts.length == 2) {
				int hour = Integer.parseInt(parts[0]);
				int minute = Integer.parseInt(parts[1]);
				if (hour >= 0 && minute >= 0 && minute < 60) {
					return hour * 60 + minute;
				}
			}
		} catch (NumberFormatException e) {
		}
		return Integer.MAX_VALUE;
	}
}
