package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * One condition of a layout or validation rule: a field compared with a value.
 */
public class ValidationRuleCondition {

    @SerializedName("fieldName")
    public String fieldName;

    @SerializedName("condition")
    public String condition;

    @SerializedName("value")
    public String value;

    public String getFieldName() {
        return fieldName;
    }

    public String getCondition() {
        return condition;
    }

    public String getValue() {
        return value;
    }
}
