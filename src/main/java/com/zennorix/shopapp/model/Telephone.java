/*
 * Maps rows of the telephones table through ORMLite, with the same kind of columns as Shop but
 * longitude in a column named lng and no association id. Apart from the id, fields have getters
 * but no setters, so values come from the full constructor or from ORMLite filling the fields
 * directly. The class is Serializable, and its status string is held only in memory.
 */
package com.zennorix.shopapp.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Telephone model object
 * 
 */

@DatabaseTable(tableName = "telephones")
public final class Telephone implements Serializable {

	/**
	 * Simple class name, usable as a log tag.
	 */
	public static final String TAG = Telephone.class.getSimpleName();

	private static final long serialVersionUID = -982093381162564894L;

	/**
	 * Name of the title column, for ORMLite queries that filter or sort by name.
	 */
	public static final String COLUMN_TELEPHONE_NAME = "title";

	/**
	 * Primary key of the telephones table.
	 */
	@DatabaseField(id = true)
	private int telephone_id;
	@DatabaseField
	private String title;

	/**
	 * Column name here is lng, whereas Shop stores longitude in lon.
	 */
	@DatabaseField
	private double lng;

	@DatabaseField
	private double lat;

	@DatabaseField
	private String address;

	@DatabaseField
	private String description;

	@DatabaseField
	private String email;

	@DatabaseField
	private String phones;

	@DatabaseField
	private String icon_url;

	@DatabaseField
	private String cover_url_small;

	@DatabaseField
	private String cover_url_big;

	@DatabaseField
	private String city;

	@DatabaseField
	private String zip_code;

	@DatabaseField
	private int type_id;

	private String mStatus;

	/**
	 * No-argument constructor that ORMLite uses when reading rows.
	 */
	public Telephone() {

	}

	/**
	 * Sets only the id; every other field keeps its default of null or 0.
	 */
	public Telephone(int telephoneId) {
		this.telephone_id = telephoneId;
	}

	/**
	 * Coordinates come longitude first, then latitude; coverUrl fills the small cover and
	 * coverBigUrl the big one.
	 */
	public Telephone(int telephoneId, String title, double lng, double lat,
			String address, String description, String email, String phones,
			String icon, String coverUrl, String coverBigUrl, String city,
			String zipCode, int typeId, String status) {
		this.telephone_id = telephoneId;
		this.title = title;
		this.lng = lng;
		this.lat = lat;
		this.address = address;
		this.description = description;
		this.email = email;
		this.phones = phones;
		this.icon_url = icon;
		this.cover_url_small = coverUrl;
		this.cover_url_big = coverBigUrl;
		this.city = city;
		this.zip_code = zipCode;
		this.type_id = typeId;
		this.mStatus = status;
	}

	public int getTelephoneId() {
		return telephone_id;
	}

	public void setTelephoneId(int telephoneId) {
		this.telephone_id = telephoneId;
	}

	public String getTitle() {
		return title;
	}

	public String getCoverUrlBig() {
		return cover_url_big;
	}

	public String getDescription() {
		return description;
	}

	public String getAddress() {
		return address;
	}

	public String getPhones() {
		return phones;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Returns the small cover URL; getCoverUrlBig returns the big one.
	 */
	public String getCoverUrl() {
		return cover_url_small;
	}

	public String getStatus() {
		return mStatus;
	}
}
