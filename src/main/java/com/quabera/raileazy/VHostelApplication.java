package com.quabera.raileazy;

import android.app.Application;
import android.util.Log;

import java.util.Locale;

/**
 * Application class that keeps a static instance of itself and logs
 * low memory warnings from the phone.
 */
public class VHostelApplication extends Application {

    private final static String TAG = VHostelApplication.class.getSimpleName();
    static VHostelApplication instance;
    public Locale locale = null;

    /**
     * Returns null until onCreate has run; the null is logged but still returned, so callers must
     * check.
     */
    public static VHostelApplication getInstance() {
        if (instance == null) {
            Log.e(TAG, "oldInstance is null");
        }
        return instance;
    }

    // on application create
    @Override
    public void onCreate() {
        super.onCreate();
        // Set as soon as the process creates the Application, which is before any activity or
        // service starts.
        instance = this;
    }

    // Method call when memory is low on device
    @Override
    public void onLowMemory() {
        Log.w(TAG, "========= onLowMemory warning received =========");
    }

    // Method call when the system asks to trim memory
    @Override
    public void onTrimMemory(final int level) {
        // Only logs the trim level; no caches are released here.
        Log.w(TAG, "========= onTrimMemory warning received, level = " + level + " =========");
    }
}
