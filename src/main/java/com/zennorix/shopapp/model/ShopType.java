/*
 * Maps rows of the shop_types table through ORMLite, holding an id, a title and an icon URL. Two
 * further values, a status string and an int drawable, are not columns and live only in memory, so
 * objects loaded from the table have null status and drawable 0 until set.
 */
package com.zennorix.shopapp.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Shop type model object
 * 
 */

@DatabaseTable(tableName = "shop_types")
public final class ShopType {

	private static String TAG = ShopType.class.getSimpleName();

	/**
	 * Primary key of the shop_types table.
	 */
	@DatabaseField(id = true)
	private int shop_type_id;
	@DatabaseField
	private String type_title;
	@DatabaseField
	private String icon_url;
	private String mStatus;
	private int mDrawable;

	/**
	 * No-argument constructor that ORMLite uses when reading rows.
	 */
	public ShopType() {

	}

	/**
	 * Sets all five values, including the two that are held only in memory.
	 */
	public ShopType(int typeId, String title, String iconUrl, String status, int drawable) {
		this.shop_type_id = typeId;
		this.type_title = title;
		this.icon_url = iconUrl;
		this.mStatus = status;
		this.mDrawable = drawable;
	}

	public int getTypeId() {
		return shop_type_id;
	}

	public void setTypeId(int typeId) {
		this.shop_type_id = typeId;
	}

	public String getTitle() {
		return type_title;
	}

	public void setTitle(String title) {
		this.type_title = title;
	}

	public String getIconUrl() {
		return icon_url;
	}

	public void setIconUrl(String iconUrl) {
		this.icon_url = iconUrl;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String status) {
		this.mStatus = status;
	}

	public int getDrawable() {
		return mDrawable;
	}

	public void setDrawable(int mDrawable) {
		this.mDrawable = mDrawable;
	}
}
