/*
 * Callback that receives the JSON object of a selected train-station item.
 */
package com.quabera.raileazy.listener;

import org.json.JSONObject;

public interface TrainStationListAdapterEventListener {
	public void onTrainStationSelected(JSONObject trainStationObj);
}
