/*
 * Stores and reads string values under string keys in one private shared-preference file, and can
 * empty that file. Every method looks the file up again through the given Context, so no setup
 * call is needed and they can be called in any order. setValue and getValue also keep that handle
 * in the static prefs field, which clearAllPrefs does not use. The public constants are key
 * strings whose values equal their own names.
 */
package com.fr.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class provides static methods to set and get shared preference with 
 * name {@code APP_SHARED_PREFERENCE_NAME}
 * 
 *
 */
public class AppSettings {
	
	/**
	 * Holds the handle from the latest setValue or getValue call; each of them reassigns it before
	 * use.
	 */
	private static SharedPreferences prefs = null;
	private static final String APP_SHARED_PREFERENCE_NAME = "com.celerapps.raileazy.sharedpreference";
	public static final String PREF_BOOKMARKED_TRAINS = "PREF_BOOKMARKED_TRAINS";
	public static final String PREF_BOOKMARKED_TRAIN_NOS = "PREF_BOOKMARKED_TRAIN_NOS";
	public static final String PREF_PNR_HISTORY = "PREF_PNR_HISTORY";
	public static final String PREF_SEARCHES = "PREF_SEARCHES";
	public static final String PREF_NATIONAL_STATIONS = "PREF_NATIONAL_STATIONS";
	public static final String PREF_SEARCHED_ALL = "PREF_SEARCHED_ALL";
	public static final String PREF_SEARCHED_ALL_INDIA = "PREF_SEARCHED_ALL_INDIA";
	public static final String PREF_RAILWAY_SELECTED = "PREF_RAILWAY_SELECTED";
	public static final String PREF_MUMBAI_LINE_SELECTED = "PREF_MUMBAI_LINE_SELECTED";
	public static final String PREF_HYDERABAD_LINE_SELECTED = "PREF_HYDERABAD_LINE_SELECTED";
	public static final String PREF_MUMBAI_CENTRAL_STATIONS = "PREF_MUMBAI_CENTRAL_STATIONS";
	public static final String PREF_MUMBAI_WESTERN_STATIONS = "PREF_MUMBAI_WESTERN_STATIONS";
	public static final String PREF_MUMBAI_HARBOUR_STATIONS = "PREF_MUMBAI_HARBOUR_STATIONS";
	public static final String PREF_MUMBAI_THANE_VASHI_STATIONS = "PREF_MUMBAI_THANE_VASHI_STATIONS";
	public static final String PREF_SEARCHED_MUMBAI_CENTRAL = "PREF_SEARCHED_MUMBAI_CENTRAL";
	public static final String PREF_SEARCHED_MUMBAI_WESTERN = "PREF_SEARCHED_MUMBAI_WESTERN";
	public static final String PREF_SEARCHED_MUMBAI_HARBOUR = "PREF_SEARCHED_MUMBAI_HARBOUR";
	public static final String PREF_SEARCHED_MUMBAI_THANE_VASHI = "PREF_SEARCHED_MUMBAI_THANE_VASHI";
	public static final String PREF_SEARCHED_HYDERABAD_R1 = "PREF_SEARCHED_HYDERABAD_R1";
	public static final String PREF_SEARCHED_HYDERABAD_R2 = "PREF_SEARCHED_HYDERABAD_R2";
	public static final String PREF_SEARCHED_HYDERABAD_R3 = "PREF_SEARCHED_HYDERABAD_R3";
	public static final String PREF_SEARCHED_HYDERABAD_R4 = "PREF_SEARCHED_HYDERABAD_R4";
		
		
	private static void statistics() { 
	}
	
	//This method sets the value for key in the APP_SHARED_PREFERENCE_NAME file
	public static void setValue(Context context, String key, String value ) 
    { 
		prefs = context.getSharedPreferences(APP_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE); 
		SharedPreferences.Editor prefEditor = prefs.edit(); 
		// Calling toString on value means a null value throws a NullPointerException instead of
		// storing null.
		prefEditor.putString(key, value.toString()); 
		// commit writes to disk synchronously and returns whether it succeeded; that result is
		// ignored here.
		prefEditor.commit(); 
    } 
	
	//This method gets the value for key from the APP_SHARED_PREFERENCE_NAME file
    public static String getValue(Context context, String key, String defaultValue ) 
    { 
        prefs = context.getSharedPreferences(APP_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE); 
        // defaultValue comes back when the key is absent; a key stored with a non-string type
        // makes getString throw ClassCastException.
        return prefs.getString(key, defaultValue); 
    } 
    
     public static void clearAllPrefs( Context context )
     {
 		SharedPreferences settings = context.getSharedPreferences(APP_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE); 
 		// clear removes every key in this file in a single commit, not only those named by the
 		// constants above.
 		settings.edit().clear().commit();
     }
}
