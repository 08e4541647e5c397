/*
 * Holds the parsed "data" array of layout rules. The list starts empty, so a reply without "data"
 * gives no rules.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The layout rules of a layout.
 */
public class LayoutRulesList {

    @SerializedName("data")
    public ArrayList<LayoutRule> data = new ArrayList<>();

    public ArrayList<LayoutRule> getData() {
        return data;
    }
}
