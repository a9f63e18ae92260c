/*
 * Hosts a screen with a navigation drawer fragment in one frame and the chosen content fragment in
 * another. Drawer picks, reloads and fragment-requested swaps all go through one replace routine,
 * which tags the content fragment so later lookups can find it. On creation it also parses two
 * bundled CSV station resources into JSON arrays and stores them in app settings, skipping each
 * load when its settings key already holds a value. The drawer toggle is built during onCreate,
 * before onPostCreate and configuration changes call into it.
 */
package com.quabera.raileazy.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.updating.Updating;
import com.android.updating.UpdatingSDKAlertDialog;
import com.quabera.raileazy.R;
import com.quabera.raileazy.VHostelActivity;
import com.quabera.raileazy.VHostelFragment;
import com.quabera.raileazy.csv.CSVFile;
import com.quabera.raileazy.fragments.SlidingDrawerFragment;
import com.quabera.raileazy.listener.OnFragmentActionListener;
import com.quabera.raileazy.listener.OnSlidingDrawerItemSelectedListener;
import com.quabera.raileazy.model.DrawerMenuItem;
import com.fr.async.AsyncTaskListener;
import com.fr.settings.AppSettings;

import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends VHostelActivity implements
		OnSlidingDrawerItemSelectedListener, OnFragmentActionListener,
		AsyncTaskListener {

	/**
	 * These tags name the drawer and content fragments in the fragment manager; back handling,
	 * reloads and the same-screen check all find the current content fragment through
	 * DRAWER_ITEM_FRAGMENT_TAG.
	 */
	public static final String EXTRAS = "EXTRAS", EXTRA_INIT_APP_MENU = "INIT_APP_MENU",
			DRAWER_FRAGMENT_TAG = "DRAWER_FRAGMENT_TAG",
			DRAWER_ITEM_FRAGMENT_TAG = "DRAWER_ITEM_FRAGMENT_TAG";

	private DrawerLayout drawer_layout;
	private FrameLayout frame_content, frame_drawer;

	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle, mTitle;

	private Fragment slidingDrawerFragment;

	private String intentExtras = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		// The order matters: the views must be found before defaultConfiguration builds the toggle
		// around drawer_layout, and the toggle must exist before setEventForViews registers it as
		// the drawer listener.
		initializeViews();
		defaultConfiguration();
		setEventForViews();
					
		Updating.init(this, "YOUR_UPDATING_APP_KEY");

	}

	@Override
	public void onBackPressed() {
		// The content fragment's onBackPressed decides the outcome: the activity finishes only
		// when it returns true, and super.onBackPressed is never called, so a false return leaves
		// the activity open.
		VHostelFragment fragHost = (VHostelFragment) getSupportFragmentManager()
				.findFragmentByTag(DRAWER_ITEM_FRAGMENT_TAG);
		if (fragHost.onBackPressed())
			finish();
	}

	/**
	 * Initialize the views on the screen
	 */
	private void initializeViews() {
		drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		frame_content = (FrameLayout) findViewById(R.id.frame_content);
		frame_drawer = (FrameLayout) findViewById(R.id.frame_drawer);
	}

	/**
	 * Set the default configurations for the app
	 */
	private void defaultConfiguration() {
		loadSlidingDrawer();

		// The item from getDrawerItem(null) becomes the first content screen; if it is null, no
		// content fragment is added.
		updateSlidingDrawerItemViews(DrawerMenuItem.getDrawerItem(null));

		// The app name serves as the content description for both the open and the closed drawer
		// state.
		mDrawerToggle = new DrawerToggle(this, drawer_layout,
				R.drawable.ic_drawer, R.string.app_name, R.string.app_name);
		

		// An empty stored string means the data has not been loaded yet, so each CSV is parsed
		// once and reused on later launches. Only the central-line key is checked; the Mumbai
		// loader writes all four line keys in one pass.
		String checkMumbaiLocalStations = AppSettings.getValue(MainActivity.this, "PREF_MUMBAI_CENTRAL_STATIONS", ""); 
		String checkNationalStations = AppSettings.getValue(MainActivity.this, "PREF_NATIONAL_STATIONS", ""); 
		
		if (checkMumbaiLocalStations.equalsIgnoreCase("")) {
			loadMumbaiLocalStations();
		}
			
		if (checkNationalStations.equalsIgnoreCase("")) {
			loadNationalStations();
		}	
	}

	/**
	 * Sets the event listeners for the views
	 */
	private void setEventForViews() {
		drawer_layout.setDrawerListener(mDrawerToggle);
	}

	/*
	 * load the action bar with icon
	 */
	private void initActionBar() {
		ActionBar actionBar = getSupportActionBar();

		// Sets a white HTML title and a logo, and enables the home button so the drawer indicator
		// can respond to taps.
		actionBar
				.setTitle(Html
						.fromHtml("<font color='#ffffff'>Raileazy</font>"));		
		actionBar.setIcon(R.drawable.ic_actionbar_logo);
		
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);	
		

	}

	/*
	 * load sliding drawer fragment.
	 */
	private void loadSlidingDrawer() {
		slidingDrawerFragment = new SlidingDrawerFragment();

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit);
		ft.replace(R.id.frame_drawer, slidingDrawerFragment,
				DRAWER_FRAGMENT_TAG);
		// commitAllowingStateLoss lets the transaction run even after the activity state has been
		// saved, but the change may be lost on restore.
		ft.commitAllowingStateLoss();
	}

	/*
	 * update views by sliding drawer item click navigation.
	 */
	public void updateSlidingDrawerItemViews(DrawerMenuItem drawerItem) {
		// A null item is ignored and the current content stays.
		if (drawerItem != null) {
			Fragment fragment = Fragment.instantiate(this,
					drawerItem.getLayoutClassName());
			replaceContentFragment(fragment);
		}
	}

	/*
	 * replace the fragment in main layout by {Fragment} parameter.
	 */
	private void replaceContentFragment(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit);
		// Every replacement reuses the same tag, so the tag always points at the newest content
		// fragment.
		ft.replace(R.id.frame_content, fragment, DRAWER_ITEM_FRAGMENT_TAG);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		getSupportActionBar().setTitle(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// syncState matches the toggle indicator to the drawer's open or closed state once
		// restoration in onCreate has finished.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	public void openNavigationDrawer() {
		// These call the toggle callbacks directly, which refresh the menu and indicator but do
		// not move the drawer; openDrawer below is what slides it open.
		mDrawerToggle.onDrawerOpened(drawer_layout);
	}

	public void closeNavigationDrawer() {
		mDrawerToggle.onDrawerClosed(drawer_layout);
	}

	@Override
	public void OnItemSelected(DrawerMenuItem menuItem) {
		// Picking the entry for the screen already shown does not recreate it, so its state is
		// kept; the drawer closes either way.
		if (!isFragmentSame(menuItem)) {
			Fragment fragment = Fragment.instantiate(this,
					menuItem.getLayoutClassName());
			replaceContentFragment(fragment);
		}
		
		drawer_layout.closeDrawer(frame_drawer);
	}

	private boolean isFragmentSame(DrawerMenuItem menuItem) {
		Fragment fr = getSupportFragmentManager().findFragmentByTag(
				DRAWER_ITEM_FRAGMENT_TAG);
		// True when a content fragment exists and either no item was given or the item's class
		// name equals the fragment's class name. With no content fragment the result is false,
		// even for a null item.
		return (fr != null && (menuItem == null || (menuItem != null && menuItem
				.getLayoutClassName().equals(fr.getClass().getName()))));
	}

	@Override
	public void reloadFragment() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(
				DRAWER_ITEM_FRAGMENT_TAG);
		// A new instance of the current content fragment's class replaces it, so its state and any
		// arguments are dropped.
		Fragment newFragment = Fragment.instantiate(this, fragment.getClass()
				.getName());
		replaceContentFragment(newFragment);
	}

	@Override
	public void replaceFragment(String className, Object obj) {
		Fragment fragment = Fragment.instantiate(this, className);
		// Only an Intent contributes: its extras become the fragment's arguments, and any other
		// object is ignored.
		if (obj instanceof Intent) {
			fragment.setArguments(((Intent) obj).getExtras());
		}
		replaceContentFragment(fragment);
	}

	class DrawerToggle extends ActionBarDrawerToggle {

		public DrawerToggle(Activity activity, DrawerLayout drawerLayout,
				int drawerImageRes, int openDrawerContentDescRes,
				int closeDrawerContentDescRes) {
			super(activity, drawerLayout, drawerImageRes,
					openDrawerContentDescRes, closeDrawerContentDescRes);
		}

		@Override
		public void onDrawerClosed(View drawerView) {
			// Invalidating the options menu first lets it be rebuilt for the new drawer state.
			supportInvalidateOptionsMenu();
			super.onDrawerClosed(drawerView);
		}

		@Override
		public void onDrawerOpened(View drawerView) {
			supportInvalidateOptionsMenu();
			super.onDrawerOpened(drawerView);
		}

	}

	@Override
	public void onTaskComplete(String result, int requestCode) {
		
	}	

	// method to load mumbai central, western, harbour and thane-vashi stations
	private void loadMumbaiLocalStations() {
		// Each row holds an index, a name and a code, and may have more columns. Column 0 is
		// parsed as an integer, both for the log line and for spotting a new line.
		InputStream csvStream = getResources().openRawResource(R.raw.mumbailocalallstations);
        CSVFile csvFile = new CSVFile(csvStream);
        List<String[]> stationRows = csvFile.read();
        // lineIndex counts how many times the station numbering has restarted, and that count
        // picks the array that gets the current row.
        int lineIndex=0;
        
        JSONArray centralLine = new JSONArray();
        JSONArray westernLine = new JSONArray();
        JSONArray harbourLine = new JSONArray();
        JSONArray thaneVashiLine = new JSONArray();
        try {
            	for(int i=0; i<stationRows.size(); i++) {
            		String[] strArr = stationRows.get(i);
            		JSONObject obj = new JSONObject();
                
            		Log.d("Stations", Integer.parseInt(strArr[0])+" "+strArr[1]+" "+strArr[2]);
            		
            		obj.put("name", strArr[1]);
            		obj.put("code", strArr[2]);

	                // Every column is searched, not just the name. A column containing "change" is
	                // stored lowercased under change, and a later matching column overwrites an
	                // earlier one.
	                for (int k=0; k<strArr.length; k++) {
	                	String str = strArr[k].toLowerCase();
	                	if (str.contains("junction")) {
	                		obj.put("isJunction", true);
	                	} 

	                	if (str.contains("terminus")) {
	                		obj.put("isTerminus", true);
	                	}

	                	if (str.contains("change")) {
	                		obj.put("change", str);
	                	}	                	
	                }
	                
	                // a drop in the station index marks the start of the next line
	                if (i > 0) {
	                	String[] previousArr = stationRows.get(i - 1);	                	
	                    // Example: indices 1 to 30 followed by a row with index 1 raise lineIndex
	                    // from 0 to 1. Rows go to central, harbour, thane-vashi and western in
	                    // that order, and rows after a fourth restart match no branch and are not
	                    // stored.
	                    if (Integer.parseInt(strArr[0]) < Integer.parseInt(previousArr[0])) {
	                    	lineIndex++;
	                    }
	                }
	                
	                // Add the stations of central, harbour, thane - vashi and western lines
                    if (lineIndex==0) {
                    	centralLine.put(obj);
                    } else if (lineIndex==1) {
                    	harbourLine.put(obj);
                    } else if (lineIndex==2) {
                    	thaneVashiLine.put(obj);
                    } else if (lineIndex==3) {
                    	westernLine.put(obj);
                    }
                                    
            	}
            	
                Log.d("C", centralLine.toString());
                Log.d("W", westernLine.toString());
                Log.d("H", harbourLine.toString());
                Log.d("TV", thaneVashiLine.toString());
                
                // Each line is stored as a JSON array string of objects with name and code and
                // optional isJunction, isTerminus and change fields.
                AppSettings.setValue(MainActivity.this, "PREF_MUMBAI_CENTRAL_STATIONS", centralLine.toString());
                AppSettings.setValue(MainActivity.this, "PREF_MUMBAI_WESTERN_STATIONS", westernLine.toString());
                AppSettings.setValue(MainActivity.this, "PREF_MUMBAI_HARBOUR_STATIONS", harbourLine.toString());
                AppSettings.setValue(MainActivity.this, "PREF_MUMBAI_THANE_VASHI_STATIONS", thaneVashiLine.toString());
                
        } catch (JSONException e) {
        	e.printStackTrace();
        }		
	}
	
	
	// method to load national stations
	private void loadNationalStations() {
		InputStream csvStream = getResources().openRawResource(R.raw.nationalallstation);
        CSVFile csvFile = new CSVFile(csvStream);
        List<String[]> stationRows = csvFile.read();
        
        JSONArray nationalLine = new JSONArray();

        try {
            	for(int i=0; i<stationRows.size(); i++) {
            		String[] strArr = stationRows.get(i);
            		JSONObject obj = new JSONObject();

            		// The column order differs from the Mumbai file: the code is column 1 and the
            		// name is column 2. Only the name is searched for junction and terminus.
            		obj.put("name", strArr[2]);
            		obj.put("code", strArr[1]);

	                String str = strArr[2].toLowerCase();
	                if (str.contains("junction")) {
	                	obj.put("isJunction", true);
	                } 
	                if (str.contains("terminus")) {
	                	obj.put("isTerminus", true);
	                }
	                
	                nationalLine.put(obj);
                           	
            	}
            	
                // PNRStatusActivity.getStationByCode reads this array to turn station codes into
                // names.
                AppSettings.setValue(MainActivity.this, "PREF_NATIONAL_STATIONS", nationalLine.toString());
                
        } catch (JSONException e) {
        	e.printStackTrace();
        }		
	}
    
    /**
     * Keeps only the characters Character.isDigit accepts, in their original order; "AB12C3" gives
     * "123", and input with no digits gives an empty string.
     */
    public String extractDigits(String src) {
	    StringBuilder builder = new StringBuilder();
	    for (int i = 0; i < src.length(); i++) {
	        char c = src.charAt(i);
	        if (Character.isDigit(c)) {
	            builder.append(c);
	        }
	    }
	    return builder.toString();
    } 
    
    /**
     * Same filter, using Character.isLetter: "AB12C3" gives "ABC".
     */
    public String extractChars(String src) {
	    StringBuilder builder = new StringBuilder();
	    for (int i = 0; i < src.length(); i++) {
	        char c = src.charAt(i);
	        if (Character.isLetter(c)) {
	            builder.append(c);
	        }
	    }
	    return builder.toString();
    }    
    
    public void openDrawer() {
    	// Gravity.LEFT selects the drawer attached to the left edge.
    	drawer_layout.openDrawer(Gravity.LEFT);
    }
    
    private void testUpdating() {
    	try {					
    		// Builds a response in code and runs it through the update decision. If error is
    		// false, an available update shows the update dialog when showDialog is true or
    		// absent, and otherwise the message dialog if developerMessage exists. With no update,
    		// only developerMessage triggers the message dialog. The values set here lead to the
    		// message dialog.
    		JSONObject responseObject = new JSONObject();    		
    		responseObject.put("error", false);
    		responseObject.put("updateAvailable", true);
    		responseObject.put("showDialog", false);
    		responseObject.put("developerMessage", "Hi! Now you can get PNR status and as well as we are saving searchd PNR");
    		responseObject.put("updateMessage", "New Update is Available!");
    		
    		if (!responseObject.isNull("error") && !responseObject.getBoolean("error")) {
    			if (responseObject.getBoolean("updateAvailable")) {
    				if (responseObject.has("showDialog")) {
    					if (responseObject.getBoolean("showDialog")) {
    						showUpdateDialog(responseObject);
    					} else {
    						if (responseObject.has("developerMessage")) {
    		    				showMessageDialog(responseObject);
    						}    						
    					}
    				} else {
    					showUpdateDialog(responseObject);
    				}
    			} else {
    				if (responseObject.has("developerMessage")) {
    					showMessageDialog(responseObject);	
    				}
    			}
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }   
            
    private void showMessageDialog(JSONObject responseObject) {
    	// The first button is labelled Ok and the second gets an empty label; both listener
    	// callbacks are empty.
    	final UpdatingSDKAlertDialog updatingAlertDialog = new UpdatingSDKAlertDialog(
                MainActivity.this, responseObject, "Ok", "",
                new UpdatingSDKAlertDialog.UpdatingSDKAlertDialogListener() {

                    public void onButton2Action() {

                    }

                    public void onButton1Action() {
                    	
                    }
                });
        updatingAlertDialog.show();
    }
    
    private void showUpdateDialog(JSONObject responseObject) {
    	// The same dialog, with the first button labelled Update.
    	final UpdatingSDKAlertDialog updatingAlertDialog = new UpdatingSDKAlertDialog(
                MainActivity.this, responseObject, "Update", "",
                new UpdatingSDKAlertDialog.UpdatingSDKAlertDialogListener() {

                    public void onButton2Action() {

                    }

                    public void onButton1Action() {
                    	
                    }
                });
        updatingAlertDialog.show();
    }
        
}
