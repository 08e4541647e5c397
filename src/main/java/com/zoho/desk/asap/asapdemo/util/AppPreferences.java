/*
 * Wraps the private "asapDemo" SharedPreferences file to read and write the chosen locale and two
 * stored day values. Setters use apply, so writes reach memory at once and disk in the background.
 */
package com.zoho.desk.asap.asapdemo.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPreferences {
    public final SharedPreferences preferences;
    public final Context context;

    public AppPreferences(Context context) {
        this.context = context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("asapDemo", Context.MODE_PRIVATE);
        preferences = sharedPreferences;
    }

    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    public String getLocale() {
        String ret = "";
        // Falls back to "ta" when no locale has been saved; a null result is reported as an empty
        // string.
        ret = preferences.getString("current_locale", "ta");
        return ret == null ? "" : ret;
    }

    public long getRemindMeLaterDay() {
        // Both day readers return 0 when nothing has been stored.
        return preferences.getLong("remind_me_later_day", 0);
    }

    public long getUpdateDialogShownDay() {
        return preferences.getLong("update_dialog_shown_day", 0);
    }

    public void setLocale(String locale) {
        preferences.edit().putString("current_locale", locale).apply();
    }

    public void setRemindMeLaterDay(long i) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("remind_me_later_day", i);
        editor.apply();
    }
}
