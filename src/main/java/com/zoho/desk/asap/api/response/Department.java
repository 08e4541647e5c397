/*
 * Gson maps one department object onto these fields, and the getters return them unchanged. id is
 * a String, the same type as the entries of Product.departmentIds and as Ticket.departmentId, so
 * they compare with equals.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * A department of the portal: the tickets' first grouping.
 */
public class Department {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    /**
     * Kept apart from name; each is filled from its own key.
     */
    @SerializedName("nameInCustomerPortal")
    public String nameInCustomerPortal;

    @SerializedName("description")
    public String description;

    @SerializedName("logoUrl")
    public String logoUrl;

    /**
     * Primitive, so a missing key reads as false.
     */
    @SerializedName("isDefault")
    public boolean isDefault;

    /**
     * A String, so it needs parsing before use as a number.
     */
    @SerializedName("layoutCount")
    public String layoutCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameInCustomerPortal() {
        return nameInCustomerPortal;
    }

    public String getDescription() {
        return description;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getLayoutCount() {
        return layoutCount;
    }
}
