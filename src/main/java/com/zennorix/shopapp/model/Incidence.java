package com.zennorix.shopapp.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Rows of incidences keyed by incidence_id; IncidenceImage rows point here.
 */
@DatabaseTable(tableName = "incidences")
public class Incidence implements Serializable {

	private static final long serialVersionUID = 4129877521360254872L;

	@DatabaseField(id = true)
	private int incidence_id;

	public Incidence() {

	}
}
