package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One case of a layout rule: its conditions, how they combine ("pattern", e.g. "1 AND 2") and its actions.
 */
public class LayoutRuleFieldCondition {

    @SerializedName("pattern")
    public String pattern;

    @SerializedName("conditions")
    public ArrayList<ValidationRuleCondition> conditions;

    @SerializedName("actions")
    public LayoutRuleAction actions;

    public String getPattern() {
        return pattern;
    }

    public ArrayList<ValidationRuleCondition> getConditions() {
        return conditions;
    }

    public LayoutRuleAction getActions() {
        return actions;
    }
}
