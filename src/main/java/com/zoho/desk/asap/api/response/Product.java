/*
 * Gson maps one product onto these fields. departmentIds holds department ids as Strings, like
 * Department.id, so a product can be checked against a department with contains.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A product a ticket can be about.
 */
public class Product {

    @SerializedName("id")
    public String id;

    @SerializedName("productName")
    public String productName;

    @SerializedName("productCode")
    public String productCode;

    /**
     * Null when the key is missing, so check for null before calling contains.
     */
    @SerializedName("departmentIds")
    public ArrayList<String> departmentIds;

    public String getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductCode() {
        return productCode;
    }

    public ArrayList<String> getDepartmentIds() {
        return departmentIds;
    }
}
