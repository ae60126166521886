package com.zennorix.shopapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.activity.common.BaseActivity;
import com.zennorix.shopapp.fragment.LocationSelectionMapFragment;
import com.zennorix.shopapp.model.Constant;
import com.google.android.gms.maps.model.LatLng;

/**
 * Map where the user drags a marker; Back and Up return the marker's position to the incidence
 * form.
 */
public class LocationSelectionMapActivity extends BaseActivity {

    private final static String TAG = "LocationSelectionMapActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location_selection_map);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.Select_location);
    }

    @Override
    public void onBackPressed() {
        setSelectedPositionResult();
        super.onBackPressed();
        animateBack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean r;

        switch (item.getItemId()) {
            case android.R.id.home:
                setSelectedPositionResult();
                finish();
                animateBack();
                r = true;
                break;

            default:
                r = super.onOptionsItemSelected(item);
                break;
        }
        return r;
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

    private void animateBack() {
        overridePendingTransition(R.anim.fadein_fast, R.anim.fit_to_center);
    }
}
