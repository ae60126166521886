/*
 * Persists ShopAssociation records through an ORMLite Dao that the constructor gets from
 * ShopAppDbHelper and keeps in a static field shared by all instances. saveShopAssociation builds
 * the record with state "A" and updates or creates it by id, removeShopAssociation deletes by id,
 * and the two getters read all rows or one row. Inside these methods each SQLException is caught,
 * giving false, an empty list or null.
 */
package com.zennorix.shopapp.model.dataaccess;

import android.content.Context;

import com.zennorix.shopapp.helper.ShopAppDbHelper;
import com.zennorix.shopapp.model.ShopAssociation;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ShopAssociationDAO {

	// Constants
	private static final String TAG = "ShopAssociationDAO";

	// Attributes
	private static Dao<ShopAssociation, Integer> mShopAssociationDAO;

	// Members
	private Context mContext;

	static {
		mShopAssociationDAO = null;
	}

	// Constructor
	public ShopAssociationDAO(Context context) {
		ShopAppDbHelper ormHelper;

		mContext = context;
		ormHelper = ShopAppDbHelper.getInstance(context);

		try {
			mShopAssociationDAO = ormHelper
					.getDao(ShopAssociation.class);

		} catch (SQLException e) {
			throw new RuntimeException();
		}
	}

	public boolean saveShopAssociation(int id, String name, String iconUrl) {
		ShopAssociation shopAssociation, createdShopAssociation;
		boolean result;

		// Data setup
		shopAssociation = new ShopAssociation(id, name, iconUrl, "A");
		result = false;

		// Get Association
		try {
			createdShopAssociation = mShopAssociationDAO
					.queryForId(Integer.valueOf(id));

			// An existing row with this id is overwritten with the new name and icon URL;
			// otherwise a new row is inserted.
			if (createdShopAssociation != null)
				mShopAssociationDAO.update(shopAssociation);
			else
				mShopAssociationDAO.create(shopAssociation);

			result = true;
		} catch (SQLException e) {
		}

		return result;
	}

	public boolean removeShopAssociation(int associationId) {
		int res;
		boolean result;

		result = false;
		try {
			res = mShopAssociationDAO.deleteById(associationId);
			// True only when a row was actually deleted; a missing id returns false, the same as a
			// database error.
			if (res > 0)
				result = true;
		} catch (SQLException e) {
		}

		return result;
	}

	public List<ShopAssociation> getAllShopAssociations() {
		List<ShopAssociation> shopAssociationsList;

		// Data setup
		shopAssociationsList = new ArrayList<ShopAssociation>();

		try {
			// If queryForAll throws, the assignment never happens and the empty list set above is
			// returned.
			shopAssociationsList = mShopAssociationDAO
					.queryForAll();

		} catch (SQLException e) {
		}

		return shopAssociationsList;

	}

	public ShopAssociation getShopAssociationFromId(int associationId) {
		ShopAssociation shopAssociation;

		// Data setup
		shopAssociation = null;

		try {
			shopAssociation = mShopAssociationDAO
					.queryForId(associationId);

		} catch (SQLException e) {
		}

		return shopAssociation;

	}

}
