/*
 * Maps rows of the shop_associations table through ORMLite, holding an id, a name and an icon URL.
 * A status string is kept beside them but is not part of the table, so it exists only on objects
 * built in memory with the four-argument constructor or given it by setStatus.
 */
package com.zennorix.shopapp.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Shop association model object
 * 
 */

@DatabaseTable(tableName = "shop_associations")
public final class ShopAssociation {

	private static String TAG = ShopAssociation.class.getSimpleName();

	/**
	 * Primary key of the shop_associations table.
	 */
	@DatabaseField(id = true)
	private int association_id;
	
	@DatabaseField
	private String association_name;
	
	@DatabaseField
	private String icon_url;
	
	private String mStatus;

	/**
	 * No-argument constructor that ORMLite uses when reading rows.
	 */
	public ShopAssociation() {

	}

	public ShopAssociation(int associationId, String name, String iconUrl, String status) {
		this.association_id = associationId;
		this.association_name = name;
		this.icon_url = iconUrl;
		this.mStatus = status;
	}

	public int getAssociationId() {
		return association_id;
	}

	public void setAssociationId(int associationId) {
		this.association_id = associationId;
	}

	public String getName() {
		return association_name;
	}

	public void setName(String name) {
		this.association_name = name;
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
}
