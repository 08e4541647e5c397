/*
 * Enumerates the string keys that identify the parts of an alert dialog and its cancelled event;
 * each constant carries its key, read through the key field or getKey.
 */
package com.zoho.desk.platform.binder.core.uiConstants;

public enum ZPlatformAlertDialog {
    TITLE("title"),
    MESSAGE("message"),
    POSITIVE_BUTTON("positiveButton"),
    NEGATIVE_BUTTON("negativeButton"),
    NEUTRAL_BUTTON("neutralButton"),
    DIALOG_CANCELLED("dialogCancelled");

    public final String key;

    ZPlatformAlertDialog(String key) {
        this.key = key;
    }

    public final String getKey() {
        return key;
    }
}
