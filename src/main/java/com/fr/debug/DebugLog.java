package com.fr.debug;

import android.util.Log;

/**
 * This class is a wrapper class on {@link Log} which can makes it easy to
 * disable the logs
 * 
 */
public class DebugLog {

	private static final String	LOGTAG			= "WhatScore";
	/**
	 * Constant switch for every method below: false turns them all into no-ops. All messages share
	 * the one LOGTAG.
	 */
	private static final boolean	isLoggingEnabled	= true;

	public static final void e(String nMessage) {
		if (DebugLog.isLoggingEnabled) {
			Log.e(DebugLog.LOGTAG, nMessage);
		}
	}

	public static final void w(String nMessage) {
		if (DebugLog.isLoggingEnabled) {
			Log.w(DebugLog.LOGTAG, nMessage);
		}
	}

	public static final void d(String nMessage) {
		if (DebugLog.isLoggingEnabled) {
			Log.d(DebugLog.LOGTAG, nMessage);
		}
	}

	public static final void i(String nMessage) {
		if (DebugLog.isLoggingEnabled) {
			Log.i(DebugLog.LOGTAG, nMessage);
		}
	}
}
