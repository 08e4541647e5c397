/*
 * Gson maps one form field onto these fields. Most values come straight from the reply, while
 * setDisplayLabel and setIsMandatory let code change the label and the mandatory flag after
 * parsing. Dependent values and status mappings are kept in a nested map and a list, both of which
 * start empty.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One field of the ticket form.
 */
public class TicketField {

    @SerializedName("apiName")
    public String apiName;

    @SerializedName("displayLabel")
    public String displayLabel;

    public String getApiName() {
        return apiName;
    }

    public String getDisplayLabel() {
        return displayLabel;
    }

    public void setDisplayLabel(String displayLabel) {
        this.displayLabel = displayLabel;
    }

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public String type;

    /**
     * Primitive flags, so a missing key reads as false.
     */
    @SerializedName("isMandatory")
    public boolean isMandatory;

    @SerializedName("isCustomField")
    public boolean isCustomField;

    @SerializedName("isReadOnly")
    public boolean isReadOnly;

    @SerializedName("defaultValue")
    public String defaultValue;

    /**
     * Null when the key is missing, unlike the two collections below, which start empty.
     */
    @SerializedName("allowedValues")
    public ArrayList<String> allowedValues;

    /**
     * Primitive ints, so a missing key reads as 0.
     */
    @SerializedName("maxLength")
    public int maxLength;

    @SerializedName("decimalPlaces")
    public int decimalPlaces;

    /** selected value -> dependent field id -> the values that field may take. */
    @SerializedName("dependancyMappingResponse")
    public HashMap<String, HashMap<String, List<String>>> dependancyMappingResponseMap = new HashMap<>();

    /**
     * Starts empty, so a field whose reply lacks the key has no mappings; each entry is a
     * StatusMapping.
     */
    @SerializedName("statusMapping")
    public ArrayList<StatusMapping> statusMapping = new ArrayList<>();

    public boolean isCustomField() {
        return isCustomField;
    }

    public void setIsMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    /** A status of the status field and what it counts as ("open", "closed", ...). */
    public static class StatusMapping {
        /**
         * Both values are filled from their own keys; there are no getters, so code reads the
         * public fields.
         */
        @SerializedName("name")
        public String name;

        @SerializedName("mappingValue")
        public String mappingValue;
    }
}
