// Stand-in for Google Play services location (com.google.android.gms.location.LocationRequest), not the real library.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long mInterval = 3600000;
    private int mNumUpdates = Integer.MAX_VALUE;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    public long getInterval() {
        return mInterval;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        // Zero or less is taken unchecked, where the real one throws IllegalArgumentException.
        mNumUpdates = numUpdates;
        return this;
    }

    public int getNumUpdates() {
        return mNumUpdates;
    }

    /** Only the platform providers are asked, whatever the priority. */
    public LocationRequest setPriority(int priority) {
        return this;
    }
}
