package com.fr.util;

/**
 * Activities call these in a fixed order in onCreate: defaultConfiguration, then initializeViews,
 * then setEventForViews. This way views exist before events are attached.
 */
public interface BasicFeatures {

	/**
	 * This method will do all the initial configuration of your activity that
	 * you will be using in your activity like SharedPreferences
	 * objects etc. This will help in separating the main part of the code and
	 * help in using/maintaining this class.
	 * <b>Note:</b> Always call this method first in the onCreate() of your
	 * activity
	 */
	public void defaultConfiguration();
	
	/**
	 * This method will include the initialization of the views used in your
	 * activity or fragment, including the initialization of views of the
	 * layouts.
	 * <b>Note:</b> Always call this method second in the onCreate() of
	 * your activity
	 */
	public void initializeViews();
	
	/**
	 * This method will include the setting of events to be performed on
	 * activating the views in your activity or fragment, including the views
	 * of the layouts.
	 * <b>Note:</b> Always call this method last in the onCreate() of
	 * your activity
	 */
	public void setEventForViews();
	
}
