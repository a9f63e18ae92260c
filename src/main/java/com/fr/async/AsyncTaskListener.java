package com.fr.async;

/**
 * Receives the response of a background request together with the request code it was started
 * with.
 */
public interface AsyncTaskListener {
	public void onTaskComplete(String result, int requestCode);
}
