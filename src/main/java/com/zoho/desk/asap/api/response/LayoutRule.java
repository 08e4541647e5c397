/*
 * Gson maps one rule onto these fields. fieldConditions holds the rule's cases, each a
 * LayoutRuleFieldCondition with conditions, a pattern and a LayoutRuleAction. departmentId and
 * layoutId are Strings like the ticket's own, so rules can be matched to a ticket by equals.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A layout rule of the ticket form: cases that show fields and sections or make them mandatory.
 */
public class LayoutRule {

    @SerializedName("id")
    public String id;

    @SerializedName("ruleName")
    public String ruleName;

    @SerializedName("departmentId")
    public String departmentId;

    @SerializedName("layoutId")
    public String layoutId;

    /**
     * Null when the reply omits the key.
     */
    @SerializedName("fieldConditions")
    public ArrayList<LayoutRuleFieldCondition> fieldConditions;

    public String getId() {
        return id;
    }

    public String getRuleName() {
        return ruleName;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public ArrayList<LayoutRuleFieldCondition> getFieldConditions() {
        return fieldConditions;
    }
}
