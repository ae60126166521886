package com.zennorix.shopapp.model.dataaccess;

import android.content.Context;

import com.zennorix.shopapp.helper.ShopAppDbHelper;
import com.zennorix.shopapp.model.Shop;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * TELEPHONE_* keys and COVER_* codes are public constants for other classes; this class does not
 * read them itself. The Dao is static and reset by each constructor.
 */
public class ShopDAO {

	// Constants
	public static final String TELEPHONE_NAME_KEY = "key";
	public static final String TELEPHONE_VALUE_KEY = "value";

	// Enum covers
	public static final int COVER_BIG = 1;
	public static final int COVER_SMALL = 2;

	// Attributes
	private static Dao<Shop, Integer> mShopDAO;

	static {
		mShopDAO = null;
	}

	// Constructor
	public ShopDAO(Context context) {
		ShopAppDbHelper ormHelper;

		ormHelper = ShopAppDbHelper.getInstance(context);

		try {
			mShopDAO = ormHelper.getDao(Shop.class);

		} catch (SQLException e) {
			throw new RuntimeException();
		}
	}

	/**
	 * Method used to save ONE shop data at DB, updating it if it already exists
	 *
	 * @param shopId        Unique Shop id
	 * @param title         Title of Shop
	 * @param description   Description for a given Shop
	 * @param icon          String with link to the Logotype of the Shop
	 * @param longitude     Longitude for the localization of Shop
	 * @param latitude      Latitude for the localization of Shop
	 * @param coverSmall    Small covers of the Shop
	 * @param coverBig      Big covers of the Shop
	 * @param city          City where shop is located
	 * @param zip           Postal Code for a given Shop
	 * @param email         E-mail from a given Shop
	 * @param address       Address for a given Shop
	 * @param typeId        ShopType id of the Shop
	 * @param telephones    Phones of the Shop
	 * @param associationId Association id of the Shop
	 * @return true = operation successfull, false = operation not successfull
	 */
	public boolean saveShop(
			int shopId,
			String title,
			String description,
			String icon,
			double longitude,
			double latitude,
			String coverSmall,
			String coverBig,
			String city,
			String zip,
			String email,
			String address,
			int typeId,
			String telephones,
			int associationId
	) {

		Shop shop, createdShop;
		String state;
		boolean result;

		// Data setup
		state = "A";
		// The Shop constructor takes its arguments in a different order from this method, for
		// example longitude and latitude right after title. Keep this mapping in sync with Shop.
		shop = new Shop(shopId, title, longitude, latitude, address,
				description, email, telephones, icon, coverSmall, coverBig,
				city, zip, typeId, state, associationId);
		result = false;

		// Get Shop
		try {
			// Update or create is decided by whether shopId already has a row. The stored state is
			// always reset to "A".
			createdShop = mShopDAO.queryForId(Integer.valueOf(shopId));
			if (createdShop != null)
				mShopDAO.update(shop);
			else
				mShopDAO.create(shop);

			result = true;
		} catch (SQLException e) {
		}

		return result;
	}

	public boolean removeShop(int shopId) {
		int res;
		boolean result;

		result = false;
		try {
			res = mShopDAO.deleteById(shopId);
			if (res > 0)
				result = true;

		} catch (SQLException e) {
		}

		return result;
	}

	/**
	 * Searches all shops which are relative to selected categories
	 *
	 * @param categories Array with ShopType ID
	 * @return List of all shops found
	 */
	public List<Shop> findShopsByCategories(int[] categories) {
		// Datos
		List<Shop> shopsList;
		QueryBuilder<Shop, Integer> queryB;
		PreparedQuery<Shop> query;
		final ArrayList<Integer> filterCategories;

		// Obtencion de los Shops
		shopsList = null;
		try {

			// Setup query
			queryB = mShopDAO.queryBuilder();

			//Summary the conditions if exist
			if (categories != null && categories.length > 0) {
				// Single Query
				filterCategories = new ArrayList<Integer>();

				for (int i = 0; i < categories.length; i++) {
					filterCategories.add(categories[i]);
				}

				// Produces type_id IN (...). Duplicate ids in the array give duplicate IN values
				// but no duplicate rows.
				queryB.where().in("type_id", filterCategories);

			}

			// Ordering
			queryB.orderBy("association_id", false);
			queryB.orderBy("title", true);

			query = queryB.prepare();

			shopsList = mShopDAO.query(query);

		} catch (SQLException e) {
		}

		// Returns null, not an empty list, if the query fails.
		return shopsList;
	}

	/**
	 * Obtains the shop directly from BD based on given id
	 *
	 * @param shopId Shop ID
	 * @return Shop information
	 */
	public Shop findShopFromId(int shopId) {
		Shop shop;

		// Data setup
		shop = null;

		try {
			shop = mShopDAO.queryForId(shopId);

		} catch (SQLException e) {
		}

		return shop;
	}

}
