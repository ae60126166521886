// Stand-in for Google Play services maps (com.google.android.gms.maps.model.Marker), not the real library.
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions mOptions;
    private final Runnable mShowInfoWindow;
    private LatLng mPosition;

    /** Stand-in only: made by GoogleMap.addMarker, which shows the info window through the runnable. */
    public Marker(MarkerOptions options, Runnable showInfoWindow) {
        mOptions = options;
        mShowInfoWindow = showInfoWindow;
        mPosition = options.getPosition();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        // Only stored; the real Marker also moves on the map.
        mPosition = position;
    }

    public String getTitle() {
        return mOptions.getTitle();
    }

    public void showInfoWindow() {
        mShowInfoWindow.run();
    }
}
