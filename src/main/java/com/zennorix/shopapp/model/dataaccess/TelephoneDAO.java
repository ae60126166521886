/*
 * Wraps an ORMLite Dao for Telephone rows, which the constructor fetches from
 * ShopAppDbHelper.getInstance into a static field shared by all instances. The methods save a
 * Telephone by id (update or create), delete a given entity, list all rows ordered by title and
 * look one up by id. Every SQLException inside these methods is caught, so callers get false, an
 * empty list or null instead of an exception. Only the constructor throws, as an unchecked
 * RuntimeException.
 */
package com.zennorix.shopapp.model.dataaccess;

import android.content.Context;

import com.zennorix.shopapp.helper.ShopAppDbHelper;
import com.zennorix.shopapp.model.Telephone;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TelephoneDAO {

	// Constants
	private static final String TAG = "TelephoneDAO";

	// Constants
	public static final String TELEPHONE_NAME_KEY = "key";
	public static final String TELEPHONE_VALUE_KEY = "value";

	// Enum covers
	public static final int COVER_BIG = 1;
	public static final int COVER_SMALL = 2;

	// Attributes
	private static Dao<Telephone, Integer> mTelephoneDAO;

	// Members
	private Context mContext;

	static {
		mTelephoneDAO = null;
	}

	// Constructor
	public TelephoneDAO(Context context) {
		ShopAppDbHelper ormHelper;

		mContext = context;
		ormHelper = ShopAppDbHelper.getInstance(context);

		try {
			mTelephoneDAO = ormHelper.getDao(Telephone.class);

		} catch (SQLException e) {
			throw new RuntimeException();
		}
	}

	public boolean saveTelephone(Telephone telephone) {
		// Datos
		Telephone createdTelephone;
		boolean result;

		// Obtencion del Telephone
		result = false;
		try {
			// The caller's Telephone object is written as given: updated if its id already has a
			// row, created otherwise.
			createdTelephone = mTelephoneDAO.queryForId(telephone
					.getTelephoneId());

			if (createdTelephone != null)
				mTelephoneDAO.update(telephone);
			else
				mTelephoneDAO.create(telephone);

			result = true;
		} catch (SQLException e) {

		}

		return result;
	}

	public boolean deleteTelephone(Telephone telephone) {
		// Data
		boolean result;
		int res;

		// Remove Telephone
		result = false;
		try {
			// delete matches the row by the object's id, so a Telephone with no matching row
			// deletes nothing and the method returns false.
			res = mTelephoneDAO.delete(telephone);
			if (res > 0) {
				result = true;
			}
		} catch (SQLException e) {
		}

		return result;
	}

	public List<Telephone> getAllTelephones() {
		// Datos
		List<Telephone> telephonesList;
		QueryBuilder<Telephone, Integer> queryB;
		PreparedQuery<Telephone> query;

		// Configuracion de los datos
		telephonesList = new ArrayList<Telephone>();

		// Rows come back sorted by the title column in ascending order; on failure the empty list
		// from above is returned.
		try {
			// Setup query
			queryB = mTelephoneDAO.queryBuilder();

			// Ordering
			queryB.orderBy("title", true);

			query = queryB.prepare();

			// Recoger los datos
			telephonesList = mTelephoneDAO.query(query);
		} catch (SQLException e) {

		}

		return telephonesList;
	}

	public Telephone findTelephoneFromId(int telephoneId) {
		// Datos
		Telephone result;

		// Datos
		result = null;

		try {
			result = mTelephoneDAO.queryForId(telephoneId);
		} catch (SQLException e) {

		}

		return result;
	}
}
