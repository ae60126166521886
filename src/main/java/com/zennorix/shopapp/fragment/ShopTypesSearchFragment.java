package com.zennorix.shopapp.fragment;

import android.app.Activity;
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
import com.zennorix.shopapp.adapter.ShopTypesSearchAdapter;
import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.listener.OnShopTypeClickedListener;
import com.zennorix.shopapp.model.Constant;
import com.zennorix.shopapp.model.ShopType;
import com.zennorix.shopapp.model.dataaccess.loader.ShopTypesLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * List of shop types that will trigger the search of shops once the user
 * selects one of them
 */
public class ShopTypesSearchFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<ShopType>>{

	/** Constants */
	private static final String TAG = "ShopTypesSearchFragment";
	/**
	 * Loader id, unique only within this fragment's LoaderManager.
	 */
	private static final int TYPES_LOADER = 1;
	
	/**
	 * Get an instance of a shops list fragment
	 * @return the fragment instance
	 */
	public static ShopsListFragment newInstance(int marker_type_id){
		// Returns a new ShopsListFragment, not this class, and ignores marker_type_id.
		ShopsListFragment f = new ShopsListFragment();
		return f;
	}
	
	/** The list view that triggers the search */
	private ListView mShopTypesLV;
	/** The adapter for the list view */
	private ShopTypesSearchAdapter mAdapter;
	/** The listener that reacts when a shop type is clicked */
	private OnShopTypeClickedListener mShopTypeListener;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.shop_types_list, container, false);
		mShopTypesLV = (ListView)v.findViewById(R.id.shopTypesList);
		mShopTypesLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Gets the shop type id (Null for all categories)
				ShopType shopType = mAdapter.getItem(position);
				Integer typeId = shopType.getTypeId();
				// -1 ("See all") and any other negative id become null, meaning no filter. -2 (the
				// ARC option) is passed through as is, so the listener must recognise it.
				if(typeId < 0 && typeId != Constant.ARC_ASSOCIATION_FILTER){
					typeId = null;
				}
				FrontController controller = FrontController.getInstance(); 
		        controller.getAnalyticsBO().trackScreen("Cerca de comerços - " + shopType.getTitle());
				mShopTypeListener.onShopTypeClicked(typeId);
			}
		});
		
		// Monta el adapter amb els datos i el posa al ListView
		this.mAdapter = new ShopTypesSearchAdapter(getActivity(), new ArrayList<ShopType>(0));
		mShopTypesLV.setAdapter(this.mAdapter);

		// initLoader reuses an existing loader across configuration changes, and results arrive in
		// onLoadFinished.
		this.getLoaderManager().initLoader(TYPES_LOADER, null, this);
		
		return v;
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails fast at attach time so the click handler can call the listener without a check.
		if(!(activity instanceof OnShopTypeClickedListener)){
			throw new ClassCastException(activity.toString() + 
					"must implement ShopTypesSearchFragment.OnShopTypeClickedListener");
		}else{
			mShopTypeListener = (OnShopTypeClickedListener) activity;
		}
	}
	
	
	/**
	 * Adds default shop type data for filtering all shops and
	 * just ARC shops to a list
	 *
	 * @param data a list of shop types
	 */
	private void addDefaultOptions(List<ShopType> data) {
		// Negative ids mark these synthetic entries apart from loaded types: -1 for all and -2 for
		// ARC.
		ShopType shopTypeAll;
		ShopType shopTypeArc;
		
		shopTypeAll = new ShopType(
				Constant.ALL_TYPES,
				getResources().getString(R.string.See_all),      
				null,
				"A",
				R.drawable.ic_all_categories);
		
		shopTypeArc = new ShopType(
				Constant.ARC_ASSOCIATION_FILTER,
				getResources().getString(R.string.ARC),      
				null,
				"A",
				R.drawable.ic_association);
		
		// Inserted at the front so "See all" is always row 0 and ARC is row 1, ahead of loaded
		// types. The list is mutated in place, so it must be modifiable.
		data.add(0, shopTypeAll);
		data.add(1, shopTypeArc);
	}

	@Override
	public Loader<List<ShopType>> onCreateLoader(int id, Bundle bundle) {
		return new ShopTypesLoader(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<List<ShopType>> loader, List<ShopType> data) {
		// A copy takes the defaults, so a redelivered cached list does not get them twice.
		data = new ArrayList<ShopType>(data);
		this.addDefaultOptions(data); // these are the first items of the list
		mAdapter.setData(data);
	}

	@Override
	public void onLoaderReset(Loader<List<ShopType>> loader) {
		mAdapter.setData(null);
	}
}
