/*
 * Base activity that switches the app's resources and the JVM default locale to the language saved
 * in AppPreferences, so its screens resolve strings in that language.
 */
package com.zoho.desk.asap.asapdemo;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.zoho.desk.asap.asapdemo.util.AppPreferences;

import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class LocaleActivity extends AppCompatActivity {

    private Map<Integer, View> viewCache = new LinkedHashMap<>();

    public LocaleActivity() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppPreferences appPreferences = new AppPreferences(getApplicationContext());
        String locale = appPreferences.getLocale();
        Locale newLocale = new Locale(locale);
        Configuration config = getResources().getConfiguration();
        config.setLocale(newLocale);
        getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());
        // Setting the default as well keeps Locale-sensitive formatting in line with the
        // resources; an empty saved value yields the root locale.
        Locale.setDefault(newLocale);

        // The locale is applied before super.onCreate so that anything the superclass or
        // subclasses inflate already uses it.
        super.onCreate(savedInstanceState);
    }

}
