/*
 * Maps rows of the shops table through ORMLite: id, association id, title, coordinates, contact
 * details, icon and cover URLs, city, zip code and type. Column-name constants let queries filter
 * by type, association or title. getCoverUrl(int) chooses between the two stored cover URLs by a
 * size code. The class is final and, unlike Telephone, not Serializable.
 */
package com.zennorix.shopapp.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Shop model object
 * 
 */

@DatabaseTable(tableName = "shops")
public final class Shop {

	public static final String TAG = Shop.class.getSimpleName();

	/**
	 * Size codes for getCoverUrl(int); only COVER_BIG changes the result, and any other value
	 * gives the small cover.
	 */
	public static final int COVER_BIG = 1;
	public static final int COVER_SMALL = 2;

	/**
	 * Column names that match the annotated fields, for ORMLite query builders; COLUMN_NAME_NAME
	 * refers to the title column.
	 */
	public static final String COLUMN_NAME_TYPE_ID = "type_id";
	public static final String COLUMN_NAME_NAME = "title";
	public static final String COLUMN_NAME_ASSOCIATION_ID = "association_id";

	/**
	 * Primary key of the shops table.
	 */
	@DatabaseField(id = true)
	private int shop_id;
	@DatabaseField
	private int association_id;
	@DatabaseField
	private String title;

	/**
	 * Longitude, stored in column lon but read and written through getLng and setLng.
	 */
	@DatabaseField
	private double lon;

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

	/**
	 * No-argument constructor that ORMLite uses when reading rows.
	 */
	public Shop() {

	}

	/**
	 * Builds a shop with only its id; association_id is set to -1, and every other field keeps its
	 * default of null or 0, including type_id.
	 */
	public Shop(int shopId) {
		this.shop_id = shopId;
		this.association_id = -1;
	}

	/**
	 * Coordinates come longitude first, then latitude; coverUrl fills the small cover and
	 * coverBigUrl the big one.
	 */
	public Shop(int shopId, String title, double lng, double lat,
			String address, String description, String email, String phones,
			String icon, String coverUrl, String coverBigUrl, String city,
			String zipCode, int typeId, String status, int associationId) {
		this.shop_id = shopId;
		this.title = title;
		this.lon = lng;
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
		this.association_id = associationId;
	}

	public int getShopId() {
		return shop_id;
	}

	public void setShopId(int shopId) {
		this.shop_id = shopId;
	}

	public int getAssociationId() {
		return association_id;
	}

	public void setAssociationId(int associationId) {
		this.association_id = associationId;
	}

	/**
	 * Returns the stored type_id; there is no setter, so only the full constructor or ORMLite sets
	 * it.
	 */
	public int getCategoryId() {
		return type_id;
	}

	public double getLng() {
		return lon;
	}

	public void setLng(double lng) {
		this.lon = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhones() {
		return phones;
	}

	public void setPhones(String phones) {
		this.phones = phones;
	}

	/**
	 * Trace: size 1 (COVER_BIG) returns cover_url_big; size 2 (COVER_SMALL), 0 or any other value
	 * falls to the default and returns cover_url_small.
	 */
	public String getCoverUrl(int size) {
		switch (size) {
		case COVER_BIG:
			return cover_url_big;
		default:
			return cover_url_small;
		}
	}

	/**
	 * Same result as getCoverUrl(COVER_SMALL).
	 */
	public String getCoverUrl() {
		return cover_url_small;
	}

	public void setCoverUrl(String coverUrl) {
		this.cover_url_small = coverUrl;
	}

	public String getCoverUrlBig() {
		return cover_url_big;
	}

	public void setCoverUrlBig(String coverUrlBig) {
		this.cover_url_big = coverUrlBig;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getZipCode() {
		return zip_code;
	}

	public void setZipCode(String zipCode) {
		this.zip_code = zipCode;
	}

	public String getIcon() {
		return icon_url;
	}

	public void setIcon(String iconUrl) {
		this.icon_url = iconUrl;
	}
}
