package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * What a layout rule does when its conditions are met: the fields and sections it shows and the fields it makes mandatory.
 */
public class LayoutRuleAction {

    @SerializedName("showFields")
    public ArrayList<String> showFields;

    @SerializedName("showSections")
    public ArrayList<String> showSections;

    @SerializedName("setMandatoryFields")
    public ArrayList<String> setMandatoryFields;

    public ArrayList<String> getShowFields() {
        return showFields;
    }

    public ArrayList<String> getShowSections() {
        return showSections;
    }

    public ArrayList<String> getSetMandatoryFields() {
        return setMandatoryFields;
    }
}
