package com.zennorix.shopapp.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.activity.common.BaseActivity;
import com.zennorix.shopapp.adapter.ShopsListAdapter;
import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.listener.OnShopClickedListener;
import com.zennorix.shopapp.model.dataaccess.loader.ShopsLoader;
import com.zennorix.shopapp.model.to.ShopTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays a list of shops matching a specific filter
 *
 */
public class ShopsListFragment extends Fragment implements 
LoaderManager.LoaderCallbacks<List<ShopTO>> {
	
	private static final String TAG = "ShopsListFragment";
	/**
	 * Loader id, unique only within this fragment's LoaderManager.
	 */
	private static final int POIS_LOADER = 1;
	
	/**
	 * Get an instance of the fragment
	 * @return the fragment instance
	 */
	public static ShopsListFragment newInstance(int marker_type_id){
		// Ignores marker_type_id; the filter is set later through showShops or setFilterTypes.
		ShopsListFragment f = new ShopsListFragment();
		return f;
	}
	
	/** The fragment listener */
	private OnShopClickedListener mShopListener;
	/** The ListView that contains the set of shops */
	private ListView mPoisListView;
	/** The adapter to display shop info*/
	private ShopsListAdapter mAdapter;
	
	
	/** The list of filter shop types*/
	private int[] mFilterTypes;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_shops_list, container, false);
		
		// Performs initial setup of ListView and its adapter
	    this.mPoisListView = (ListView) v.findViewById(R.id.poisList);
	    this.mPoisListView.setFastScrollEnabled(true);
	    
		this.mAdapter = new ShopsListAdapter(getActivity(), new ArrayList<ShopTO>(0));
		
		this.mPoisListView.setAdapter(mAdapter);
		
		this.mPoisListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				mShopListener.onShopClicked(mAdapter.getShopsList(), position);
			}
		});

		// The first loader result shows local data, then triggers one server sync (see
		// onLoadFinished).
		mInitialLoad = true;
		
		// mFilterTypes may still be null here; ShopsLoader receives it as is.
		this.getLoaderManager().initLoader(POIS_LOADER, null, this);
		
		
		return v;
	}
	
	/** Async task that loads shops remotely */
	private AsyncLoadShops mShopsTask;
	/** Flag that determines whether the shop list is loaded for first time */
	private boolean mInitialLoad;
	
	/**
	 * Runs the sync again when onPause cancelled it before it finished
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(mShopsTask != null && mShopsTask.isCancelled()){
			mShopsTask = new AsyncLoadShops();
			mShopsTask.execute();
		}
	}
	
	/**
	 * Cancel the tasks that loads shops when activity is paused
	 */
	@Override
	public void onPause() {
		if(mShopsTask != null && mShopsTask.getStatus() != AsyncTask.Status.FINISHED){
			// Cancels with interruption. If cancelled, onPostExecute does not run, so
			// removedDataLoader is not called for this task; BaseActivity's pause clears the count.
			mShopsTask.cancel(true);
		}
		super.onPause();
	}

	
	/**
	 * Load shops of the given categories
	 * @param categories the shop types to filter by
	 */
	public void showShops(int[] categories) {
		this.mFilterTypes = categories;
		loadPoisFromDb();
	}
	
	private void loadPoisFromDb(){
	    	// restartLoader drops the old loader so the new mFilterTypes are used by
	    	// onCreateLoader.
	    	getLoaderManager().restartLoader(POIS_LOADER, null, this);
	}

	
	/**
     * Check that parent activity implements the callback interface
     */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(!(activity instanceof OnShopClickedListener)){
			throw new ClassCastException(activity.toString() + 
					"must implemenet ShopsListFragment.OnShopClickedListener");
		}else{
			mShopListener = (OnShopClickedListener)activity;			
		}
	}
	
	/**
	 * Async task that saves shop types and shops from the server
	 * to the local db and then reloads the shop list
	 */
	private class AsyncLoadShops extends AsyncTask<String, Void, String>{
		/**
		 * Increments the activity's loading counter; it is matched by removedDataLoader in
		 * onPostExecute.
		 */
		@Override
		protected void onPreExecute() {
			((BaseActivity) getActivity()).addedDataLoader();
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Types are saved before shops. Any exception gives "error", which is not inspected;
			// the list is reloaded either way.
			String s;
			try {
				FrontController controller = FrontController.getInstance(); 
				controller.getShopBO().saveShopTypesFromServer(getActivity());
				controller.getShopBO().saveShopsFromServer(getActivity());
				s = "ok";
			} catch (Exception e) {
				e.printStackTrace();
				s = "error";
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Skipped when detached, because the cast and the restartLoader in showShops need an
			// activity.
			if(getActivity() != null){
				((BaseActivity) getActivity()).removedDataLoader();
				
				showShops(mFilterTypes);
			}
		}
	}


	@Override
	public Loader<List<ShopTO>> onCreateLoader(int loader_id, Bundle bundle) {
		((BaseActivity) getActivity()).addedDataLoader();
		return new ShopsLoader(getActivity(), mFilterTypes);
	}

	@Override
	public void onLoadFinished(Loader<List<ShopTO>> loader, List<ShopTO> data) {
		((BaseActivity) getActivity()).removedDataLoader();		
		mAdapter.setData(data);
		// Syncs from the server only once per view creation. When the sync ends, showShops reloads
		// from the database.
		if(mInitialLoad){
			mShopsTask = new AsyncLoadShops();
			mShopsTask.execute();
			mInitialLoad = false;
		}
	}


	@Override
	public void onLoaderReset(Loader<List<ShopTO>> loader) {
		((BaseActivity) getActivity()).removedDataLoader();
		mAdapter.setData(null);
	}

	public int[] getFilterTypes() {
		return mFilterTypes;
	}

	public void setFilterTypes(int[] mFilterTypes) {
		this.mFilterTypes = mFilterTypes;
	}
	
	
	
}
