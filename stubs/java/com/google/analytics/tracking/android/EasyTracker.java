// Stand-in for Google Analytics (not served): keeps the hits it is sent and sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EasyTracker {

    private static EasyTracker instance;

    /** Every map given to send, in order. */
    public final List<Map<String, String>> sent = new ArrayList<Map<String, String>>();

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }

    /**
     * Keeps the map in sent; the real EasyTracker dispatches hits to Google Analytics.
     */
    public void send(Map<String, String> params) {
        sent.add(params);
    }
}
