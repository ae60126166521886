// Stand-in for Google Play services maps (com.google.android.gms.maps.SupportMapFragment), not the real library:
// its view is the plain view of a stand-in GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMap = new GoogleMap(inflater.getContext());
        return mMap.getView();
    }

    /** Null until the fragment's view exists. */
    public final GoogleMap getMap() {
        return mMap;
    }
}
