/*
 * Holds the parsed "data" array of products. The list starts empty, so a reply without "data"
 * yields none.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A page of products.
 */
public class ProductsList {

    @SerializedName("data")
    public ArrayList<Product> data = new ArrayList<>();

    public ArrayList<Product> getData() {
        return data;
    }
}
