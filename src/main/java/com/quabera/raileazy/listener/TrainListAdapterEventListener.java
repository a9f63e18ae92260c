/*
 * Callback that receives the JSON object of a selected train item.
 */
package com.quabera.raileazy.listener;

import org.json.JSONObject;

public interface TrainListAdapterEventListener {
	public void onTrainSelected(JSONObject itemObj);
}
