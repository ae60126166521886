// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.Tracker), not the real library:
// it keeps and logs the hits it is sent and sends nothing anywhere.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private static final String TAG = "GAv3";

    private final Map<String, String> mParams = new HashMap<String, String>();
    private final List<Map<String, String>> mHits;

    Tracker(String trackingId, List<Map<String, String>> hits) {
        mParams.put("&tid", trackingId);
        mHits = hits;
    }

    public void set(String key, String value) {
        mParams.put(key, value);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(mParams);
        hit.putAll(params);
        mHits.add(hit);
        Log.i(TAG, "hit (not sent) " + hit);
    }
}
