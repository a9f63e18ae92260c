package com.fr.service;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.fr.async.AsyncTask;
import com.fr.async.AsyncTaskListener;
import com.fr.util.Utility;
import com.fr.view.widget.ProgressHUD;

import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * Asynchronous task, which can be used to make service requests without
 * blocking UI. The constructor initializes the object with <b>Context</b>
 * object, service url, boolean value to indicate dialog box display, progress
 * message to be displayed in the dialog, listener objects and the request code.
 * The methods in this class either display Toast or progress dialog when
 * neccessary else pass the response to the sender.
 * 
 */
public class RESTServiceTask extends AsyncTask<List<NameValuePair>, Void, Integer> implements DialogInterface.OnCancelListener {

	private Context			mContext;
	private String			mURL;
	private boolean			mShowProgressDialog;
	private boolean			mIsCancellable;
	private String			mProgressMessage				= "";
	/**
	 * Default passed to the callback on every failure path. mCallbackResult is only replaced when
	 * sendReceive returns normally.
	 */
	private String			mCallbackResult					= "{\"status\":\"False\",\"message\":\"Network unavailable\"}";
	private int				mRequestCode;
	private AsyncTaskListener	mCallback;
	private Dialog				mProgressDialog;
	/**
	 * onPostExecute does not branch on these codes. It uses the flags below instead.
	 */
	private static final int	SUCCESS_CODE					= -1;
	private static final int	FAILURE_CODE					= 0;
	private static final String	MESSAGE_NETWORK_UNAVAILABLE	= "Please check your internet connectivity.";
	private boolean			isTaskCancelled					= false;
	private boolean			isUnknownHostException			= false;
	private boolean			isInternetNotConnected			= false;

	/**
	 * Instantiates a new async task to access the service. This constructor
	 * contains the parameters for the task.
	 * 
	 * @param context
	 *            The activity context from which the call is made.
	 * @param URL
	 *            The service endpoint.
	 * @param showProgressDialog
	 *            If {@code true}, progress dialog is displayed. If
	 *            {@code false}, no progress dialog is displayed.
	 * @param progressMessage
	 *            The progress dialog message to the set.
	 * @param isCancellable
	 *            Not used.
	 * @param callback
	 *            The listener that will be called when service returns.
	 * @param requestCode
	 *            The unique number (request code) used to differentiate between
	 *            the different types of request.
	 */
	public RESTServiceTask(Context context, String URL, boolean showProgressDialog, String progressMessage, boolean isCancellable, AsyncTaskListener callback, int requestCode) {
		this.mContext = context;
		this.mURL = URL;
		this.mShowProgressDialog = showProgressDialog;
		this.mProgressMessage = progressMessage;
		this.mCallback = callback;
		this.mRequestCode = requestCode;
	}

	/**
	 * Before starting background thread to communicate service endpoint,
	 * launches dialog to the user to indicate wait state.
	 */
	@Override
	protected void onPreExecute() {
		if (mShowProgressDialog) {
			// Passes this task, which implements OnCancelListener. onCancel is the only place
			// isTaskCancelled is set.
			mProgressDialog = ProgressHUD.show(mContext, mProgressMessage, true, true, this, mShowProgressDialog);
		}
	}

	/**
	 * Gets eventually passed to AsyncTask#execute()
	 * 
	 * @param arg
	 *            {@link List} of {@link NameValuePair} object. When called
	 *            without any parameters signals the call for HTTP GET methods
	 * @return {@link Integer} success or failure status
	 */
	@Override
	protected Integer doInBackground(List<NameValuePair>... arg) {
		try {
			// Checked before any request, so the task fails fast when offline and the toast is
			// shown.
			if (!Utility.checkConnection(mContext)) {
				isInternetNotConnected = true;
				return FAILURE_CODE;
			}
			// Any argument means POST with the first list, and extra lists are ignored. No
			// argument means GET.
			if (arg.length > 0) {
				Log.v(this.getClass().getSimpleName(),
						"REST Request : " + mURL + "?" + arg[0].toString().substring(1, arg[0].toString().length() - 1).replace(", ", "&"));
				mCallbackResult = RESTServiceClient.sendReceive(mURL, arg[0]);
			} else {
				Log.v(this.getClass().getSimpleName(), "REST Request : " + mURL);
				mCallbackResult = RESTServiceClient.sendReceive(mURL);
			}
			Log.v(this.getClass().getSimpleName(), "REST Response : " + mCallbackResult);
		} catch (UnknownHostException e) {
			isUnknownHostException = true;
			Log.v(this.getClass().getSimpleName(), "REST Exception : " + e.getMessage());
			e.printStackTrace();
			return FAILURE_CODE;
		} catch (ConnectTimeoutException e) {
			// A timeout sets the same flag as an unknown host, so both show the network toast.
			isUnknownHostException = true;
			Log.v(this.getClass().getSimpleName(), "REST Exception : " + e.getMessage());
			e.printStackTrace();
			return FAILURE_CODE;
		} catch (Exception e) {
			// Other exceptions show no toast. The callback still receives the default JSON.
			Log.v(this.getClass().getSimpleName(), "REST Exception : " + e.getMessage());
			e.printStackTrace();
			return FAILURE_CODE;
		}
		return SUCCESS_CODE;
	}

	/**
	 * When this method is executed from the context of the the UI thread after
	 * the background thread is terminated, it hides the wait dialog (if
	 * present), shows a toast when the network is unavailable and, unless the
	 * task was cancelled, passes the response to the callback.
	 * @param result 
	 */
	@Override
	protected void onPostExecute(Integer result) {
		if (mShowProgressDialog && mProgressDialog != null) {
			if (mProgressDialog.isShowing() && mProgressDialog.getWindow() != null) {
				try {
					mProgressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Cleared so a later call never touches a dismissed dialog.
		mProgressDialog = null;
		if (isInternetNotConnected || isUnknownHostException) {
			Toast.makeText(mContext, MESSAGE_NETWORK_UNAVAILABLE, Toast.LENGTH_LONG).show();
		}
		// Runs on success and on failure alike. Only a cancelled dialog suppresses it.
		if (!isTaskCancelled) {
			mCallback.onTaskComplete(mCallbackResult, mRequestCode);
		}
	}

	/**
	 * When cancelled, it marks the task as cancelled so that the callback
	 * notifying the completion of the task is not made.
	 * @param dialog 
	 */
	public void onCancel(DialogInterface dialog) {
		isTaskCancelled = true;
	}
}
