/*
 * Callback that receives the JSON object of a selected station item.
 */
package com.quabera.raileazy.listener;

import org.json.JSONObject;

public  interface StationListAdapterEventListener {
	public void onStationSelected(JSONObject itemObj);
}
