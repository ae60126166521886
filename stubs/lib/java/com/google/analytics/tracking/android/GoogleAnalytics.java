// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.GoogleAnalytics), not the real
// library: its trackers keep the hits in a list; nothing is sent.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private final Map<String, Tracker> mTrackers = new HashMap<String, Tracker>();
    private final List<Map<String, String>> mHits =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final Logger mLogger = new Logger() {
        @Override
        public void setLogLevel(LogLevel level) {
        }
    };

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public synchronized Tracker getTracker(String trackingId) {
        Tracker tracker = mTrackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker(trackingId, mHits);
            mTrackers.put(trackingId, tracker);
        }
        return tracker;
    }

    public Logger getLogger() {
        return mLogger;
    }

    /** Stand-in only: every hit the trackers were sent, oldest first. */
    public List<Map<String, String>> getHits() {
        return mHits;
    }
}
