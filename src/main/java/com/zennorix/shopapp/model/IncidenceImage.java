/*
 * Maps one row of the incidence_images table through ORMLite: an id, an image string and a foreign
 * reference to an Incidence row.
 */
package com.zennorix.shopapp.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName="incidence_images")
public class IncidenceImage implements Serializable {

	private static final long serialVersionUID = -5515947589618208532L;
	@DatabaseField(id=true)
	private int image_id;
	@DatabaseField
	private String image;
	/**
	 * Stored as the referenced row's id; foreignAutoRefresh makes ORMLite load that object when
	 * this row is read, and the initializer means the field is never null on a new object.
	 */
	@DatabaseField(foreign=true, foreignAutoRefresh=true)
	public Incidence incidence = new Incidence();
	
	public IncidenceImage() {
		
	}
	
	/**
	 * Leaves the incidence field at its initial value.
	 */
	public IncidenceImage(int id, String image) {
        this();
        setImageId(id);
        setImage(image);

	}

	public int getImageId() {
		return image_id;
	}

	public void setImageId(int image_id) {
		this.image_id = image_id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
