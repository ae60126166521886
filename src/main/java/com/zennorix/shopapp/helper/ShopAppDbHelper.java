/*
 * Owns the app's SQLite database through ORMLite as one shared helper, created lazily by
 * getInstance and dropped again by close. A fresh install builds all nine entity tables in
 * onCreate. Databases still on schema version 1 get only the three incidence tables, added in
 * onUpgrade.
 */
package com.zennorix.shopapp.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zennorix.shopapp.model.Event;
import com.zennorix.shopapp.model.Incidence;
import com.zennorix.shopapp.model.IncidenceComponent;
import com.zennorix.shopapp.model.IncidenceImage;
import com.zennorix.shopapp.model.News;
import com.zennorix.shopapp.model.Shop;
import com.zennorix.shopapp.model.ShopAssociation;
import com.zennorix.shopapp.model.ShopType;
import com.zennorix.shopapp.model.Telephone;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class ShopAppDbHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "ShopsApp.db";
	/**
	 * Raising this runs onUpgrade on existing installs, and each new version needs its own
	 * oldVersion branch there.
	 */
	private static final int DATABASE_VERSION = 2;
	
	private static ShopAppDbHelper mDbHelper;
	
	/**
	 * Synchronized: loaders and tasks ask for it from several threads at once.
	 */
	public static synchronized ShopAppDbHelper getInstance(Context context) {
        if (mDbHelper == null) {
            mDbHelper = new ShopAppDbHelper(context);
        }
        return mDbHelper;
    }
	
	public ShopAppDbHelper(Context context) {
		    super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		
		try { 
					TableUtils.createTable(connectionSource, ShopAssociation.class);
					TableUtils.createTable(connectionSource, ShopType.class);
		            TableUtils.createTable(connectionSource, Shop.class);
		            TableUtils.createTable(connectionSource, News.class);
		            TableUtils.createTable(connectionSource, Event.class);
		            TableUtils.createTable(connectionSource, Telephone.class);
		            TableUtils.createTable(connectionSource, IncidenceImage.class);
		            TableUtils.createTable(connectionSource, IncidenceComponent.class);
		            TableUtils.createTable(connectionSource, Incidence.class);
		             
		} catch (SQLException e) {
				// onCreate cannot throw checked exceptions, so a failed table creation surfaces as
				// a RuntimeException.
				throw new RuntimeException(e);
        }
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
		
		// Only version 1 databases lack the incidence tables, because version 2 installs already
		// got them from onCreate.
		if (oldVersion < 2) {
			try { 
			            TableUtils.createTable(connectionSource, IncidenceImage.class);
			            TableUtils.createTable(connectionSource, IncidenceComponent.class);
			            TableUtils.createTable(connectionSource, Incidence.class);
			} catch (SQLException e) {
					throw new RuntimeException(e);
	        }
		}
	}
	
	@Override
    public void close() 
    {   
        super.close();
        // Clearing the field makes the next getInstance build a new helper instead of returning
        // this closed one.
        mDbHelper = null;
    }

}
