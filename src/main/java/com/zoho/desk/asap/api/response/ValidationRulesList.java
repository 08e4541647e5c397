/*
 * Wraps a layout's validation rules from the reply's "data" array; getData returns the live list,
 * which stays empty when the key is absent.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The validation rules of a layout.
 */
public class ValidationRulesList {

    @SerializedName("data")
    public ArrayList<ValidationRule> data = new ArrayList<>();

    public ArrayList<ValidationRule> getData() {
        return data;
    }
}
