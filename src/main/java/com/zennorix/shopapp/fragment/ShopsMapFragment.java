package com.zennorix.shopapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.listener.OnShopClickedListener;
import com.zennorix.shopapp.model.dataaccess.loader.ShopsLoader;
import com.zennorix.shopapp.model.to.ShopTO;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;

/**
 * Displays shops over a google map
 *
 */
public class ShopsMapFragment extends Fragment implements 
LoaderManager.LoaderCallbacks<List<ShopTO>> {
	
	/**
	 * Tag of the child map fragment added into MapLayoutContainer.
	 */
	private static final String MAP_TAG = "PoisFragmentMap";
	private static final String TAG = "ShopsMapFragment";
	private static final int POIS_LOADER = 1;
	
	/** The list of filter shop types*/
	private int[] mFilterTypes;
	/** A set of POI information */
	private List<ShopTO> mShopsList;
	/** Shop id for detail view*/
	private int mShopId;
	/** The activity listener that will react when a shop is clicked */
	private OnShopClickedListener mShopListener;
	/** The map object */
	private GoogleMap mMap;
	/** The map fragment */
	private SupportMapFragment mMapFragment;
	/** Bounds of the markers */
	private LatLngBounds mMapBounds;
	/**
	 * Maps each drawn marker to its shop id for info-window clicks; it is cleared along with the
	 * map before a reload.
	 */
	public HashMap<Marker, Integer> mMarkerIdMap;
	
	/**
	 * Get an instance of the fragment
	 * @return the fragment instance
	 */
	public ShopsMapFragment newInstance(){
		ShopsMapFragment f = new ShopsMapFragment();
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View v = inflater.inflate(R.layout.shops_map, container, false);
	    
		// A recreated activity restores the map fragment, with this fragment as its target, so it
		// is added only once.
		mMapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentByTag(MAP_TAG);
		this.mFilterTypes = this.getActivity().getIntent().getIntArrayExtra("filterCategories");
		// getExtras() must be non-null here; an absent "shopId" yields 0, which means filter mode.
		this.mShopId = this.getActivity().getIntent().getExtras().getInt("shopId");
		if (mMapFragment == null) {
			mMapFragment = new ShopsSupportMapFragment();
			mMapFragment.setTargetFragment(this, 0);
		    FragmentTransaction fragmentTransaction =
		            getActivity().getSupportFragmentManager().beginTransaction();
		    fragmentTransaction.add(R.id.MapLayoutContainer,
		            mMapFragment, MAP_TAG);
		    fragmentTransaction.commit();
		}

	    mMarkerIdMap = new HashMap<Marker, Integer>();
	    
	    return v;
	}
	

	/**
	 * Public and static because the support library refuses to add an anonymous fragment.
	 */
	public static class ShopsSupportMapFragment extends SupportMapFragment {
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// The map is available only once the child fragment's view exists, so setup is
			// chained here instead of in onCreateView.
			ShopsMapFragment shopsMapFragment = (ShopsMapFragment) getTargetFragment();
			shopsMapFragment.mMap = getMap();
			shopsMapFragment.SetUpMap();
		}
	}

	/**
	 * Requires mMap to be set; it is called from the child map fragment's onViewCreated.
	 */
	public void SetUpMap() {
		mMap.setMyLocationEnabled(true);
		
		this.loadPoisFromDb();
        
		/* Detect a click to a marker info window and switch
		to item pop up*/
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				Integer clickedMarkerId = mMarkerIdMap.get(marker);
				if(clickedMarkerId != null){
					// Falls back to position 0 if the marker's shop is no longer in mShopsList.
					int position = 0;
					for(int i=0;i<mShopsList.size();i++){
	        			// Compares an Integer with an int, which unboxes, so this compares values
	        			// rather than references.
	        			if(clickedMarkerId == mShopsList.get(i).getShopId()){
	        				position = i;
	        				break;
	        			}
	        		}
					mShopListener.onShopClicked(mShopsList, position);
				}
			}
		});
	}
	
	public void loadPoisFromDb(){
		Loader<List<ShopTO>> loader;
		loader = getLoaderManager().getLoader(POIS_LOADER);
	    if(loader != null){
	    	// On a reload, old markers and their id mappings are removed before the new results
	    	// are drawn, so stale markers cannot map to shops.
	    	mMap.clear();
	    	mMarkerIdMap.clear();
	    	getLoaderManager().restartLoader(POIS_LOADER, null, this);
	    }else{
	    	getLoaderManager().initLoader(POIS_LOADER, null, this);
	    }
	}
	
	/**
	 * Draw the DB results on the map
	 */
	public void drawPois(){
		/* Move camera to center all markers after drawing.
		 * Done with the build of bounds object.
		 */
		Marker m = null;
		LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();
	    for(ShopTO s : mShopsList){
	        m = mMap.addMarker(new MarkerOptions()
	            .position(new LatLng(
	            		s.getLat(), s.getLng()
	            		))
	            .title(s.getTitle())
	            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker)));
	        
	        latLngBuilder.include(m.getPosition());
	        mMarkerIdMap.put(m, s.getShopId());
	    }
	    // With a single shop, its info window opens at once.
	    if(mShopsList.size() == 1 && m != null){
	    	m.showInfoWindow();
	    }
	    // Bounds can only be built from at least one point
	    if(!mShopsList.isEmpty()){
	    	this.mMapBounds = latLngBuilder.build();
	    }else{
	    	this.mMapBounds = null;
	    }
	    this.centerMapOnMarkers();
	}
	
	/**
	* Center map on a set of POIs locations geographical
	* limits that might be visually covered
	*/
	private void centerMapOnMarkers(){
		if(mMapBounds != null){
			// The 100 px padding keeps edge markers off the screen border. The screen size stands
			// for the map's, which may not be laid out yet.
			DisplayMetrics screen = getResources().getDisplayMetrics();
			CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(mMapBounds, screen.widthPixels,
					screen.heightPixels, 100);
			mMap.animateCamera(cu, 1 /* duration in ms */, null);
		}
	}
	
	
	/**
	 * Check that parent activity implements the callback interface
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(!(activity instanceof OnShopClickedListener)){
			throw new ClassCastException(activity.toString() + 
					"must implement ShopsMapFragment.OnMarkerClickedListener");
		}else{
			mShopListener = (OnShopClickedListener) activity;
		}
	}

	@Override
	public Loader<List<ShopTO>> onCreateLoader(int loader_id, Bundle bundle) {
		ShopsLoader loader = null;
		switch (loader_id) {
		case POIS_LOADER:
			// A positive mShopId takes priority over mFilterTypes.
			if(this.mShopId > 0){ // Show only one shop on map
				loader = new ShopsLoader(getActivity(), mShopId);
			}else{
				loader = new ShopsLoader(getActivity(), mFilterTypes);
			}
			break;
		}
		// Null for any id other than POIS_LOADER.
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<List<ShopTO>> loader, List<ShopTO> data) {	
		this.mShopsList = data;
		// Draws on top of the existing markers; clearing only happens in loadPoisFromDb when
		// restarting.
		this.drawPois();
	}


	@Override
	public void onLoaderReset(Loader<List<ShopTO>> loader) {
	}
	
	
}
