/*
 * Gives access to stored IncidenceComponent rows through an ORMLite Dao that the constructor gets
 * from ShopAppDbHelper. saveComponent inserts a component or updates it by component id, and
 * findAllComponents reads every row.
 */
package com.zennorix.shopapp.model.dataaccess;

import android.content.Context;

import com.zennorix.shopapp.helper.ShopAppDbHelper;
import com.zennorix.shopapp.model.IncidenceComponent;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class IncidenceComponentDAO {

	// Atributos
	private static Dao<IncidenceComponent, Integer> mIncidenceComponentDAO;
	private Context mContext;

	static {
		mIncidenceComponentDAO = null;
	}

	// Constructor
	public IncidenceComponentDAO(Context context) {
		ShopAppDbHelper ormHelper;

		mContext = context;
		ormHelper = ShopAppDbHelper.getInstance(context);

		try {
			mIncidenceComponentDAO = ormHelper
					.getDao(IncidenceComponent.class);

		} catch (SQLException e) {
			throw new RuntimeException();
		}
	}

	public boolean saveComponent(IncidenceComponent component) {
		// Datos
		IncidenceComponent createdComponent;
		boolean result;

		// Obtencion del componente
		result = false;
		try {
			createdComponent = mIncidenceComponentDAO
					.queryForId(component.getComponentId());

			// An existing row with the same id means update, otherwise create; a SQLException from
			// any step leaves result false.
			if (createdComponent != null)
				mIncidenceComponentDAO.update(component);
			else
				mIncidenceComponentDAO.create(component);

			result = true;
		} catch (SQLException e) {

		}

		return result;
	}

	public List<IncidenceComponent> findAllComponents() {
		// Datos
		List<IncidenceComponent> componentsList;

		// Obtencion de los componentes
		componentsList = null;
		// Returns null rather than an empty list when the query throws, so callers must check for
		// null.
		try {
			componentsList = mIncidenceComponentDAO.queryForAll();

		} catch (SQLException e) {

		}

		return componentsList;
	}
}
