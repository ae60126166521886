/*
 * Maps one row of the incidence_components table to an object through ORMLite, holding an integer
 * key and a name; toString returns that name, so the object shows as its name wherever it is
 * turned into text.
 */
package com.zennorix.shopapp.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName="incidence_components")
public class IncidenceComponent implements Serializable {

    private static final long serialVersionUID = 8258967401754122131L;
    /**
     * Primary key of the table; objects with the same id refer to the same row.
     */
    @DatabaseField(id=true)
    private int component_id;
    @DatabaseField
    private String component_name;

    /**
     * No-argument constructor that ORMLite calls when it builds objects from query rows.
     */
    public IncidenceComponent() {

    }

    public IncidenceComponent(int componentId, String componentName) {
        this();
        setComponentId(componentId);
        setComponentName(componentName);
    }

    /**
     * Returns null when no name has been set.
     */
    @Override
    public String toString() {
        return component_name;
    }

    public int getComponentId() {
        return component_id;
    }

    public void setComponentId(int component_id) {
        this.component_id = component_id;
    }

    public String getComponentName() {
        return component_name;
    }

    public void setComponentName(String component_name) {
        this.component_name = component_name;
    }

}
