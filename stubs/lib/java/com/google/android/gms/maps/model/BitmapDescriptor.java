// Stand-in for Google Play services maps (com.google.android.gms.maps.model.BitmapDescriptor), not the real library.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    /** Stand-in only: the drawable the marker view shows. */
    public int getResourceId() {
        return mResourceId;
    }
}
