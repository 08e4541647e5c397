/*
 * A ticket field's validation rule as Gson reads it: the field, department and layout it applies
 * to, and a list of cases. Each case pairs a list of conditions and a pattern with one action that
 * holds an error message and its type. Callers walk getFieldConditions, then each case's
 * getConditions and getActions.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A validation rule of a ticket field: cases whose conditions, when met, refuse the field's value.
 */
public class ValidationRule {

    @SerializedName("id")
    public String id;

    @SerializedName("ruleName")
    public String ruleName;

    @SerializedName("fieldName")
    public String fieldName;

    @SerializedName("departmentId")
    public String departmentId;

    @SerializedName("layoutId")
    public String layoutId;

    /**
     * Null when the reply has no such key, unlike the wrapper lists, which start empty.
     */
    @SerializedName("fieldConditions")
    public ArrayList<ValidationRule.FieldCondition> fieldConditions;

    public String getId() {
        return id;
    }

    public String getRuleName() {
        return ruleName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public ArrayList<ValidationRule.FieldCondition> getFieldConditions() {
        return fieldConditions;
    }

    /** One case of a validation rule: its conditions, how they combine and the action taken. */
    public static class FieldCondition {
        /**
         * The reply's pattern text for this case, kept as given; nothing here reads or applies it.
         */
        @SerializedName("pattern")
        public String pattern;

        @SerializedName("conditions")
        public ArrayList<ValidationRuleCondition> conditions;

        @SerializedName("actions")
        public ValidationRuleAction actions;

        public String getPattern() {
            return pattern;
        }

        public ArrayList<ValidationRuleCondition> getConditions() {
            return conditions;
        }

        public ValidationRuleAction getActions() {
            return actions;
        }
    }
}
