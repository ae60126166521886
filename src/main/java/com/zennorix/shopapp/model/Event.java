/*
 * Maps one calendar event onto the ORMLite-managed events table, with plain getters and setters
 * over its fields. Only the annotated fields are stored; the status lives only in memory.
 */
package com.zennorix.shopapp.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "events")
public class Event implements Serializable {

	private static final long serialVersionUID = -3021600712319949039L;
	
	/**
	 * These strings match the start_date and end_date field names, which ORMLite uses as column
	 * names by default, so queries can order or filter by them.
	 */
	public static final String COLUMN_START_DATE = "start_date";
	public static final String COLUMN_END_DATE = "end_date";
	
	/**
	 * Marked id rather than generatedId, so the primary key is whatever id the caller supplies,
	 * never one the database generates.
	 */
	@DatabaseField(id = true)
	private int event_id;
	
	@DatabaseField
	private String title;
	
	@DatabaseField
	private String description;
	
	@DatabaseField
	private String url;
	
	@DatabaseField
	private long start_date;
	
	@DatabaseField
	private long end_date;
	
	@DatabaseField
	private String location;
	
	@DatabaseField
	private String start_text;
	
	@DatabaseField
	private String attachements;
	
	/**
	 * Not annotated, so never stored: events loaded from the database come back with a null status
	 * until setStatus is called.
	 */
	private String mStatus;
	

	/**
	 * ORMLite needs a no-argument constructor to build the objects it reads.
	 */
	public Event() {};

	/**
	 * Builds an event holding only its id, already marked active.
	 */
	public Event(int eventId) {
		event_id = eventId;
		mStatus = Constant.ACTIVE_STATUS;
	}


	public Event(int eventId, String title, String description, String url, long startDate,
			long endDate, String location, String startTimeText, String attachements, String status) {
		event_id = eventId;
		this.title = title;
		this.description = description;
		this.url = url;
		start_date = startDate;
		end_date = endDate;
		this.location = location;
		start_text = startTimeText;
		this.attachements = attachements;
	}


	public int getEventId() {
		return event_id;
	}

	public void setEventId(int eventId) {
		this.event_id = eventId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public long getStartDate() {
		return start_date;
	}

	public void setStartDate(long startDate) {
		this.start_date = startDate;
	}

	public long getEndDate() {
		return end_date;
	}

	public void setEndDate(long endDate) {
		this.end_date = endDate;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getStartTimeText() {
		return start_text;
	}

	public void setStartTimeText(String startTimeText) {
		this.start_text = startTimeText;
	}

	public String getAttachements() {
		return attachements;
	}

	public void setAttachements(String attachements) {
		this.attachements = attachements;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String status) {
		mStatus = status;
	}
	
}
