/*
 * Keeps bookmarked trains in app settings in two forms, a comma-separated string of train numbers
 * and a JSON array of train objects, and updates each by toggling. Both update methods read the
 * stored value, drop a matching entry or add the new one, and write the result back under the same
 * key. getBookmarkedTrainList turns the JSON form back into an array for callers such as the
 * drawer. The two static arrays are shared across the whole process.
 */
package com.quabera.raileazy.util;

import android.content.Context;
import android.util.Log;

import com.fr.settings.AppSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationVariables {

	public static JSONArray TRAIN_LIST = new JSONArray();
	public static JSONArray TRAIN_STATION_LIST = new JSONArray();

	public static void updateBookmarkedTrainNos(Context act, String trainId) {
		String trainNos = AppSettings.getValue(act, "PREF_BOOKMARKED_TRAIN_NOS",
				"");
		String bookmarkedTrainNos = "";
		boolean isTrainAlreadyBookmarked = false;
		// When the stored string is empty, trainId becomes the whole list.
		if (trainNos.equalsIgnoreCase("")) {
			bookmarkedTrainNos = trainId;

		} else {
			// Example: with "12,34" stored and trainId "34", the loop rebuilds "12" and sets the
			// flag, so 34 is removed; with trainId "56" the result is "12,34,56". Matching ignores
			// case.
			if (trainNos.contains(",")) {

				String[] tempBookmarkNos = trainNos.split(",");
				for (int i = 0; i < tempBookmarkNos.length; i++) {

					if (trainId.equalsIgnoreCase(tempBookmarkNos[i])) {
						isTrainAlreadyBookmarked = true;
					} else {
						if (bookmarkedTrainNos.equals(""))
							bookmarkedTrainNos = tempBookmarkNos[i];
						else
							bookmarkedTrainNos += "," + tempBookmarkNos[i];
					}
				}
				if (!isTrainAlreadyBookmarked) {
					bookmarkedTrainNos += "," + trainId;
				}

			} else {
				// A single stored number is toggled off when it matches
				if (!trainNos.equalsIgnoreCase(trainId)) {
					bookmarkedTrainNos += trainNos + "," + trainId;
				}
			}
		}

		Log.d("Train List", bookmarkedTrainNos);
		AppSettings.setValue(act, "PREF_BOOKMARKED_TRAIN_NOS",
				bookmarkedTrainNos);
	}

	public static String getBookmarkedTrainNos(Context act) {
		return AppSettings.getValue(act,
				"PREF_BOOKMARKED_TRAIN_NOS", "");
	}

	/**
	 * update the bookmark train list
	 * 
	 * @param act
	 * @param item
	 */
	public static void updateBookmarkedTrainList(Context act,
			JSONObject item) {

		String trainsList = AppSettings.getValue(act,
				"PREF_BOOKMARKED_TRAINS", "");
		JSONArray trainList = new JSONArray();
		JSONArray bookmarkedList = new JSONArray();
		JSONArray tempBookmarkList = new JSONArray();
		boolean isTrainExist = false;
		try {
			if (!trainsList.equalsIgnoreCase("")) {

				bookmarkedList = new JSONArray(trainsList);

			}
			// Rebuilds the list without any entry whose id matches item's id, ignoring case; a
			// match means this call removes the bookmark.
			for (int i = 0; i < bookmarkedList.length(); i++) {
				JSONObject trainObj = bookmarkedList.getJSONObject(i);
				if (trainObj.getString("id").equalsIgnoreCase(item.getString("id"))) {
					isTrainExist = true;

				} else {

					tempBookmarkList.put(trainObj);
				}
			}
			// A new bookmark goes first, ahead of the existing entries, which keep their old
			// order.
			if (!isTrainExist) {
				trainList.put(item);
			}
			for (int j = 0; j < tempBookmarkList.length(); j++) {
				trainList.put(tempBookmarkList.getJSONObject(j));
			}
		} catch (JSONException e) {

		}

		Log.d("Train List", trainList.toString());
		AppSettings.setValue(act, "PREF_BOOKMARKED_TRAINS",
				trainList.toString());
	}

	/**
	 * get the list of bookmark train
	 * 
	 * @param act
	 * @return
	 */
	public static JSONArray getBookmarkedTrainList(Context act) {
		String bookmarks = AppSettings.getValue(act,
				"PREF_BOOKMARKED_TRAINS", "");
		JSONArray bookMarkList = new JSONArray();
		// An empty stored value, or one that fails to parse, gives an empty array rather than
		// null.
		if (!bookmarks.equalsIgnoreCase("")) {
			try {
				bookMarkList = new JSONArray(bookmarks);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d("bookmarkedTrains", bookmarks);
		return bookMarkList;
	}

}
