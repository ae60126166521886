package com.zennorix.shopapp.model.dataaccess;

import android.content.Context;

import com.zennorix.shopapp.helper.ShopAppDbHelper;
import com.zennorix.shopapp.model.Event;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Dao is held in a static field, so every new instance replaces the one all other instances
 * share with whatever the helper returns for Event.
 */
public class EventDAO {
	private static Dao<Event, Integer> mEventDAO;
	private Context mContext;

	static {
		mEventDAO = null;
	}

	public EventDAO(Context context) {
		ShopAppDbHelper ormHelper;

		mContext = context;
		ormHelper = ShopAppDbHelper.getInstance(context);

		try {
			mEventDAO = ormHelper.getDao(Event.class);
		} catch (SQLException e) {
			// The SQLException cause and message are dropped, so a failure surfaces only as a bare
			// RuntimeException.
			throw new RuntimeException();
		}
	}

	/**
	 * Stores the event with state "A", updating it if an event with the same id already exists.
	 *
	 * @return true if the event was saved
	 */
	public boolean saveEvent(int id, String title, String description,
	                         String url, long startDate, long endDate, String location,
	                         String startTime, String attachments) {
		// Variables
		Event event, createdEvent;
		String state;
		boolean result;

		// Data setup
		state = "A";
		event = new Event(id, title, description, url, startDate, endDate,
				location, startTime, attachments, state);
		result = false;

		// Get Event
		try {
			// The lookup by id decides between update and create. An existing row is overwritten
			// with every field of the new Event, and its state is reset to "A".
			createdEvent = mEventDAO.queryForId(Integer.valueOf(id));
			if (createdEvent != null)
				mEventDAO.update(event);
			else
				mEventDAO.create(event);

			// This is reached only when both the lookup and the write threw no SQLException. Any
			// SQL error leaves result false.
			result = true;
		} catch (SQLException e) {
		}

		return result;
	}

	public boolean removeAllEvents() {
		boolean result;

		result = false;

		try {
			mEventDAO.deleteBuilder().delete();
			result = true;
		} catch (SQLException e) {
		}

		return result;
	}

	public boolean removeEvent(int eventId) {
		int res;
		boolean result;

		result = false;

		try {
			res = mEventDAO.deleteById(eventId);
			if (res > 0)
				result = true;
		} catch (SQLException e) {
		}

		return result;
	}

	/**
	 * Finds all events whose end date is not before the given timestamp, ordered by start date.
	 *
	 * @param startDate Lower limit for the end date of the results
	 * @return A list with all events found
	 */
	public List<Event> findAllEvents(long startDate) {
		List<Event> eventsList;
		QueryBuilder<Event, Integer> queryBuilder;
		PreparedQuery<Event> query;

		// Prepare data
		eventsList = new ArrayList<Event>();

		try {
			// Setup query
			queryBuilder = mEventDAO.queryBuilder();

			// The comparison is on end_date, not start_date, so events that started earlier but
			// are still running are returned. The value must use the same unit as the stored
			// end_date column.
			queryBuilder.where().ge("end_date", startDate);

			// Ordering
			queryBuilder.orderBy("start_date", true);

			query = queryBuilder.prepare();

			// If the query throws, the method returns the empty list created above, never null.
			eventsList = mEventDAO.query(query);

		} catch (SQLException e) {
		}

		return eventsList;
	}

	public Event findEventFromId(int id) {
		Event result;

		// Prepare data
		result = null;

		try {
			// Returns null both when no row has this id and when the query fails.
			result = mEventDAO.queryForId(id);
		} catch (SQLException e) {
		}

		return result;
	}

}
