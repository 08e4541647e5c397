package com.zoho.desk.asap.asap_tickets.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * A department a ticket can be raised in, as the department list keeps it.
 */
@Entity(tableName = "DeskDepartments")
public class DepartmentEntity {

    @NonNull
    @PrimaryKey
    @SerializedName("id")
    public String id = "";

    @SerializedName("name")
    public String name;

    @SerializedName("nameInCustomerPortal")
    public String departmentName;

    @SerializedName("description")
    public String description;

    @SerializedName("logoUrl")
    public String imageUrl;

    @SerializedName("layoutCount")
    public String layoutCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The name the portal shows customers, or the department's own name without one. */
    public String getTitle() {
        return departmentName == null || departmentName.isEmpty() ? name : departmentName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLayoutCount() {
        return layoutCount;
    }
}
