/*
 * Stores and reads News items through an ORMLite Dao kept in a static field, which each
 * constructor call sets again from ShopAppDbHelper. saveNews builds a News with state "A" and
 * updates or creates it by item id, while removeNews and removeAllNews delete one row or every
 * row. Reads return all news or a single item by id. Each method catches SQLException and gives
 * back false, an empty list or null instead.
 */
package com.zennorix.shopapp.model.dataaccess;

import android.content.Context;

import com.zennorix.shopapp.helper.ShopAppDbHelper;
import com.zennorix.shopapp.model.News;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NewsDAO {
	private static Dao<News, Integer> mNewsDAO;

	static {
		mNewsDAO = null;
	}

	public NewsDAO(Context context) {
		ShopAppDbHelper ormHelper;

		ormHelper = ShopAppDbHelper.getInstance(context);

		try {
			mNewsDAO = ormHelper.getDao(News.class);

		} catch (SQLException e) {
			throw new RuntimeException();
		}
	}

	/**
	 * Stores the news item with state "A", updating it if one with the same item id already exists.
	 *
	 * @return true if the news item was saved
	 */
	public boolean saveNews(int itemId, int publishId, int liveRevision,
	                        String sourceDate, String body, String title, String images,
	                        String attachments, String url) {

		News news, toUpdate;
		String state;
		boolean result;

		state = "A";
		news = new News(itemId, publishId, liveRevision, sourceDate, title,
				body, images, state, attachments, url);
		result = false;

		// Get News
		try {
			// Checking for an existing row first lets one call handle both new and changed items;
			// for example, saving item 7 twice updates the row that the first call created.
			toUpdate = mNewsDAO.queryForId(Integer.valueOf(itemId));
			if (toUpdate != null)
				mNewsDAO.update(news);
			else
				mNewsDAO.create(news);

			result = true;
		} catch (SQLException sqle) {
		}

		return result;
	}

	public boolean removeAllNews() {
		boolean result;

		result = false;
		try {
			// A delete builder with no where clause removes every row in the table.
			mNewsDAO.deleteBuilder().delete();
			result = true;
		} catch (SQLException e) {
		}

		return result;
	}

	public boolean removeNews(int itemId) {
		boolean result;
		int res;

		result = false;
		try {
			res = mNewsDAO.deleteById(itemId);
			// deleteById returns the number of rows removed, so an id that is not stored gives 0
			// and a false result.
			if (res > 0)
				result = true;
		} catch (SQLException e) {
		}

		return result;
	}

	/**
	 * Finds all news, highest item id first
	 *
	 * @return A list with all news found
	 */
	public List<News> findAllNews() {

		List<News> newsList;

		newsList = new ArrayList<News>();
		try {
			QueryBuilder<News, Integer> queryBuilder;
			PreparedQuery<News> query;

			queryBuilder = mNewsDAO.queryBuilder();

			// Ordering
			queryBuilder.orderBy("item_id", false);

			query = queryBuilder.prepare();

			newsList = mNewsDAO.query(query);

		} catch (SQLException sqle) {
		}

		return newsList;
	}

	public News findNewsById(int itemId) {

		News result;

		result = null;
		try {
			result = mNewsDAO.queryForId(itemId);

		} catch (SQLException sqle) {

		}

		return result;
	}

}
