// Stand-in for Google Play services maps (com.google.android.gms.maps.UiSettings), not the real library.
package com.google.android.gms.maps;

/** The stand-in map has no gestures or zoom controls to switch. */
public final class UiSettings {

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
