/*
 * Callback that receives the JSON object of a selected route item.
 */
package com.quabera.raileazy.listener;

import org.json.JSONObject;

public interface RouteListAdapterEventListener {
	public void onRouteSelected(JSONObject itemObj);
}
