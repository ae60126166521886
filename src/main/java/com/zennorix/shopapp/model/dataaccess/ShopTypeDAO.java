/*
 * Persists ShopType records through an ORMLite Dao that the constructor puts into a static field
 * from ShopAppDbHelper. It offers update-or-create by id, delete by id, a full listing and a
 * lookup by id. These methods catch failures and report them as false, an empty list or null; only
 * the constructor throws.
 */
package com.zennorix.shopapp.model.dataaccess;

import android.content.Context;

import com.zennorix.shopapp.helper.ShopAppDbHelper;
import com.zennorix.shopapp.model.ShopType;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ShopTypeDAO {

	// Constants
	private static final String TAG = "ShopTypeDAO";

	// Attributes
	private static Dao<ShopType, Integer> mShopTypeDAO;

	static {
		mShopTypeDAO = null;
	}

	// Constructor
	public ShopTypeDAO(Context context) {
		ShopAppDbHelper ormHelper;

		ormHelper = ShopAppDbHelper.getInstance(context);

		try {
			mShopTypeDAO = ormHelper.getDao(ShopType.class);

		} catch (SQLException e) {
			throw new RuntimeException();
		}
	}

	public boolean saveShopType(int id, String name, String iconUrl) {
		ShopType shopType, createdType;
		boolean result;

		// Data setup
		shopType = new ShopType(id, name, iconUrl, "A", -1);
		result = false;

		// Get Shop Type
		try {
			// Looking the id up first decides between update and create, so repeated saves of one
			// type keep a single row.
			createdType = mShopTypeDAO.queryForId(Integer.valueOf(id));
			if (createdType != null)
				mShopTypeDAO.update(shopType);
			else
				mShopTypeDAO.create(shopType);

			result = true;
		} catch (SQLException e) {
		}

		return result;
	}

	public boolean removeShopType(int typeId) {
		int res;
		boolean result;

		result = false;
		try {
			res = mShopTypeDAO.deleteById(typeId);
			// Zero deleted rows, as for an unknown id, yields false.
			if (res > 0)
				result = true;
		} catch (SQLException e) {
		}

		return result;
	}

	public List<ShopType> getAllShopTypes() {
		List<ShopType> shopTypesList;

		// Data setup
		shopTypesList = new ArrayList<ShopType>();

		try {
			// An exception here leaves the empty list from above as the result.
			shopTypesList = mShopTypeDAO.queryForAll();

		} catch (SQLException e) {
		}

		return shopTypesList;

	}

	public ShopType getShopTypeFromId(int typeId) {
		ShopType shopType;

		// Data setup
		shopType = null;

		try {
			shopType = mShopTypeDAO.queryForId(typeId);

		} catch (SQLException e) {
		}

		return shopType;

	}

}
