/*
 * Lets the user pick a map position by dragging one marker, starting from coordinates in the host
 * activity's intent or, when none are given, from the device location. Without coordinates,
 * onCreateView builds a LocationClient, onStart connects it and arms a timeout, and onConnected
 * uses the last known location or asks for periodic updates. locationObtained or
 * locationNotObtained then draws the marker and centres the camera. The timeout falls back to a
 * default position when no fix arrives in time, and onPause/onResume drop and re-arm it.
 * getSelectedPosition returns the latest choice, which is updated whenever a marker drag ends.
 */
package com.zennorix.shopapp.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.activity.common.BaseActivity;
import com.zennorix.shopapp.fragment.common.BaseFragment;
import com.zennorix.shopapp.helper.GooglePlayHelper;
import com.zennorix.shopapp.model.Constant;
import com.zennorix.shopapp.util.CommonDialogs;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class LocationSelectionMapFragment extends BaseFragment implements 
	GooglePlayServicesClient.ConnectionCallbacks, 
	GooglePlayServicesClient.OnConnectionFailedListener,
	GoogleMap.OnMarkerDragListener,
	LocationListener {
	
	
	/**
	 * Position drawn on the map and returned by getSelectedPosition; null until intent
	 * coordinates, a fix, the fallback or a drag sets it.
	 */
	private LatLng mSelectedPosition;
	/**
	 * Non-null only while the device location is still wanted; a marker drag sets it to null,
	 * which stops onStart, onStop and onResume from touching it.
	 */
	private LocationClient mLocationClient;
	private LocationRequest mLocationRequest;
	/**
	 * Set true by locationObtained; the timeout runnable and onResume check it so a fix that
	 * already arrived is not replaced by the fallback.
	 */
	private boolean mLocationObtained;
	private Handler mHandler;
	/**
	 * Timeout task, rebuilt by each setupLocationTimeout call; onPause, onResume and
	 * onConnectionFailed remove it from mHandler through this reference.
	 */
	private Runnable mRunnable;
	/**
	 * Zoom used by centerMap: 17 for a real position, 1 for the fallback.
	 */
	private int mSelectedZoom;
	private SupportMapFragment mMapFragment;
	private GoogleMap mMap;
	private Marker mSelectedPositionMarker;
	
	/**
	 * Milliseconds the timeout waits for a fix before falling back.
	 */
	private static final int LOCATION_TIMEOUT = 10000;
	/**
	 * Interval in milliseconds between requested updates, used only when no last location exists.
	 */
	private static final int LOCATION_UPDATE_INTERVAL = 2000;
	private static final int ZOOM_POSITION_OBTAINED = 17;
	private static final int ZOOM_POSITION_NOT_OBTAINED = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler();
		mLocationObtained = false;
		Intent intent = getActivity().getIntent();
		double lat = intent.getDoubleExtra("selectedLatitude", 0);
		double lng = intent.getDoubleExtra("selectedLongitude", 0);
		// Both extras default to 0, so only the exact point 0,0 counts as "not given"; e.g. (0,
		// 12.5) is still used because lng != 0.
		if (lat != 0 || lng != 0) {
			mSelectedPosition = new LatLng(lat, lng);
		}
		CommonDialogs.showInfoMessage(getActivity(), getResources().getString(R.string.press_marker_to_update_location));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_location_map_selection, container, false);
		
		//Initialize the location client only if no location to show has been specified
		if (mSelectedPosition == null) {
			// When the Play services check fails, mLocationClient stays null, so onStart never
			// connects and only the posted fallback runs.
			if (GooglePlayHelper.checkPlayServices(getActivity())) {
				mLocationClient = new LocationClient(getActivity(), this, this);
				mLocationRequest = LocationRequest.create();
				mLocationRequest.setInterval(LOCATION_UPDATE_INTERVAL);
				mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
			}
			else {
				// Posted, so that it runs once onViewCreated has fetched the map.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						locationNotObtained();
					}
				});
			}
		}
	    
	    return v;
	}
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
	    mMapFragment = ((SupportMapFragment) (getChildFragmentManager().findFragmentById(R.id.fragment_location_map_selection_map)));
	    // The map is fetched only here; drawPosition and centerMap use mMap, so any drawing must
	    // come after this call.
	    mMap = mMapFragment.getMap();
	    
	    // Intent coordinates are drawn at once; in this case no location client exists.
	    if (mSelectedPosition != null) {
	    	mSelectedZoom = ZOOM_POSITION_OBTAINED;
	    	drawPosition();
			centerMap();
	    }
    }
	

	@Override
	public void onStart() {
		super.onStart();
		
		//Only connect if it is not going to show any place on the map
		if (mLocationClient != null) {
			connectLocation();
		}
	}
	
	@Override
	public void onStop() {
		// Disconnects only a connected client; while the client is kept, the next onStart connects
		// again and arms a fresh timeout.
		if (mLocationClient != null && mLocationClient.isConnected()) {
			disconnectLocation();
		}
		super.onStop();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-arms the timeout that onPause dropped while the device location is still awaited.
		if (mLocationClient != null && !mLocationObtained
				&& (mLocationClient.isConnected() || mLocationClient.isConnecting())) {
			mHandler.removeCallbacks(mRunnable);
			mHandler.postDelayed(mRunnable, LOCATION_TIMEOUT);
		}
	}
	
	@Override
	public void onPause() {
		// Drops a pending timeout so it cannot fire after the fragment leaves the foreground;
		// onResume arms it again while the location is still awaited.
		if (mRunnable != null) {
			mHandler.removeCallbacks(mRunnable);
		}
		super.onPause();
	}
	
	/* CALLBACKS and LISTENERS */
	
	@Override
	public void onConnected(Bundle data) {
		// A cached last location is used at once, and then no updates are requested.
		Location location = mLocationClient.getLastLocation();
		
		// Each path that ends the wait calls removedDataLoader to balance the addedDataLoader from
		// connectLocation.
		if (location != null){
			((BaseActivity) getActivity()).removedDataLoader();
			locationObtained(location);
		}
		else { //Last location is not available. Request location updates.
			// Updates reach onLocationChanged every LOCATION_UPDATE_INTERVAL ms until
			// locationObtained removes them or the timeout fires.
			mLocationClient.requestLocationUpdates(mLocationRequest, this);
		}		
	}
	
	@Override
	public void onDisconnected() {}
	
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Cancels the pending timeout so the fallback and its error dialog do not follow this
		// failure a second time.
		mHandler.removeCallbacks(mRunnable);
		((BaseActivity) getActivity()).removedDataLoader();
		locationNotObtained();
	}
	
	@Override
	public void onLocationChanged(Location location) {
		((BaseActivity) getActivity()).removedDataLoader();
		// The first update is taken as the fix; locationObtained removes further updates right
		// away.
		locationObtained(location);
	}
	
	@Override
	public void onMarkerDragStart(Marker marker) {}
	
	@Override
	public void onMarkerDragEnd(Marker marker) {
		// The marker's drop point becomes the selection; zoom and camera are left as they are.
		mSelectedPosition = marker.getPosition();
		mSelectedPositionMarker = marker;
		// The user's choice stands: a later onStart no longer looks for the device location.
		mLocationClient = null;
	}
	
	@Override
	public void onMarkerDrag(Marker marker) {}
	
	private void locationObtained(Location location) {
		mLocationObtained = true;
		mSelectedZoom = ZOOM_POSITION_OBTAINED;
		mSelectedPosition = new LatLng(location.getLatitude(), location.getLongitude());
		// Updates stop and the client disconnects before drawing, so no later update moves the
		// marker again.
		mLocationClient.removeLocationUpdates(this);
		disconnectLocation();
		
		drawPosition();
		centerMap();
	}
	
	private void locationNotObtained() {
		mSelectedZoom = ZOOM_POSITION_NOT_OBTAINED;
		// Fixed default position with zoom 1, which shows a wide area.
		mSelectedPosition = Constant.DEFAULT_USER_POSITION;
		if (mLocationClient != null)
			disconnectLocation();
		
		drawPosition();
		centerMap();
	}
	
	/* MAP OPERATIONS */
	
	private void drawPosition() {
		// Clearing first keeps exactly one draggable marker on the map.
		mMap.clear();
		mSelectedPositionMarker = mMap.addMarker(new MarkerOptions().position(mSelectedPosition).draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_ubicacio)));
		// The drag listener lets onMarkerDragEnd record where the user drops the marker.
		mMap.setOnMarkerDragListener(this);
	}
    
    private void centerMap() {
    	mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mSelectedPosition, mSelectedZoom));
    }
    
    /* LOCATION */
	
	private void disconnectLocation() {
		// The guard makes repeated calls harmless: after the first disconnect neither isConnected
		// nor isConnecting holds.
		if (mLocationClient != null && (mLocationClient.isConnected() || mLocationClient.isConnecting())) {
			mLocationClient.removeLocationUpdates(this);
			mLocationClient.disconnect();
		}
	}
	
	private void connectLocation() {
		if (mLocationClient != null) {
			((BaseActivity) getActivity()).addedDataLoader();
			mLocationClient.connect();
			setupLocationTimeout();
		}
	}
	
	private void setupLocationTimeout() {
		// A new runnable replaces the field each time; onResume reposts whichever one is current.
		mRunnable = new Runnable() {
			
			@Override
			public void run() {
				// Does nothing when a fix already arrived; otherwise hides the loader, draws the
				// fallback and reports the failure.
				if (mLocationObtained == false) {
					((BaseActivity) getActivity()).removedDataLoader();
					locationNotObtained(); 
					disconnectLocation();
					CommonDialogs.showErrorMessage(getActivity(), getResources().getString(R.string.location_couldnt_be_obtained));
				}
			}
		};
		mHandler.postDelayed(mRunnable, LOCATION_TIMEOUT);
	}
	
	/* PUBLIC METHODS */
	
	public LatLng getSelectedPosition() {
		// Null while nothing has set a position yet, e.g. before a fix or the fallback.
		return mSelectedPosition;
	}
    

}
