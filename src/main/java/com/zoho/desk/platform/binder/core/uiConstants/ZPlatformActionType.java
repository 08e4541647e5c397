/*
 * Lists action kinds, each carrying the string form that getValue returns.
 */
package com.zoho.desk.platform.binder.core.uiConstants;

public enum ZPlatformActionType {


    /**
     * The strings follow no single case rule (navigate sits beside ActionSheet), so they cannot be
     * built from the constant names.
     */
    NAVIGATE("navigate"),
    NAVIGATE_FOR_RESULT("navigateForResult"),
    VISIBILITY("visibility"),
    SET_RESULT("setResult"),
    ACTION_SHEET("ActionSheet"),
    EXPAND_COLLAPSE("ExpandCollapse"),
    UPDATE("Update"),
    ALERT("alert"),
    FETCH_AND_UPDATE("FetchAndUpdate"),
    CONFIRMATION("confirmation"),
    SEARCH("Search"),
    ASSIGN("Assign"),
    MORE("More");

    public final String value;

    ZPlatformActionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
