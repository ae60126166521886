package com.zennorix.shopapp.controller.business;

import android.content.Context;

import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.model.Event;
import com.zennorix.shopapp.model.dataaccess.EventDAO;
import com.zennorix.shopapp.ws.ShopAppWebService;

import java.util.List;

/**
 * 
 * EventBO is our business logic to handle the events (Events db). Here we can
 * access the data stored to show in the views.
 * 
 */
public class EventBO {

	/**
	 * Retrieve the Events from the server and stores it in the device Database.
	 * 
	 * @param context
	 * 
	 */
	public void fetchEvents(Context context) {
		// The server list must be non-null, since its size is read without a check.
		FrontController controller = FrontController.getInstance();
		ShopAppWebService webService = controller.getWebService();

		List<Event> eventsList = webService.getEventsListFromServer();

		EventDAO eventDAO = new EventDAO(context);

		// Remove all events to introduce new ones
		if (eventsList.size() > 0) {
			// Clears the table only when the server returned at least one event; an empty list
			// keeps the stored events.
			eventDAO.removeAllEvents();
		}

		for (Event event : eventsList) {
			// Status "D" marks a deleted event; the constant comes first so a null status is
			// treated as a save rather than throwing.
			if (!"D".equals(event.getStatus())) {
				eventDAO.saveEvent(event.getEventId(), event.getTitle(),
						event.getDescription(), event.getUrl(),
						event.getStartDate(), event.getEndDate(),
						event.getLocation(), event.getStartTimeText(),
						event.getAttachements());
			} else {
				eventDAO.removeEvent(event.getEventId());
			}
		}
	}

	/***
	 * Finds all the events available in the local database.
	 * 
	 * @param context
	 * @return List of Events
	 */
	public List<Event> findAllEvents(Context context, long timestamp) {
		EventDAO eventDAO = new EventDAO(context);
		List<Event> eventsList = eventDAO.findAllEvents(timestamp);

		return eventsList;
	}

	/**
	 * Retrieves the information of the event if exists the id
	 * 
	 * @param context
	 * 
	 * @param eventId
	 * 
	 * @return Event. Null if the Event is not found.
	 */
	public Event findEventFromId(Context context, int eventId) {
		EventDAO eventDAO = new EventDAO(context);

		Event event = eventDAO.findEventFromId(eventId);

		return event;
	}
}
