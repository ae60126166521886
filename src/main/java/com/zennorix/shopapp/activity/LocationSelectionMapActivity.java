package com.zennorix.shopapp.activity;

import android.content.Intent;
import android.view.MenuItem;

import com.google.android.gms.maps.model.LatLng;
import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.activity.common.ScreenActivity;
import com.zennorix.shopapp.fragment.LocationSelectionMapFragment;
import com.zennorix.shopapp.model.Constant;

/**
 * Map where the user drags a marker; Back and Up return the marker's position to the incidence
 * form.
 */
public class LocationSelectionMapActivity extends ScreenActivity {

    public LocationSelectionMapActivity() {
        super(R.layout.activity_location_selection_map, R.string.Select_location, null,
                R.anim.fadein_fast, R.anim.fit_to_center);
    }

    @Override
    public void onBackPressed() {
        setSelectedPositionResult();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setSelectedPositionResult();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With no position known yet, no result is set and the form keeps its own.
     */
    private void setSelectedPositionResult() {
        LocationSelectionMapFragment fragment = (LocationSelectionMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.locationSelectionMapFragment);
        LatLng position = fragment.getSelectedPosition();
        if (position != null) {
            Intent data = new Intent();
            data.putExtra(Constant.ACTIVITY_RESULT_SELECTED_POSITION_LAT, position.latitude);
            data.putExtra(Constant.ACTIVITY_RESULT_SELECTED_POSITION_LNG, position.longitude);
            setResult(RESULT_OK, data);
        }
    }
}
