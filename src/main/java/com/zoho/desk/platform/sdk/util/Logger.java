/*
 * Writes debug messages to the Android log only once the shared DataManager reports loaded,
 * creating and publishing that singleton if none exists yet.
 */
package com.zoho.desk.platform.sdk.util;

import android.util.Log;

import com.zoho.desk.platform.sdk.data.DataManager;

public final class Logger {

    public static final void d(String message) {
        DataManager dataManager = DataManager.instance;
        if (dataManager == null) {
            dataManager = new DataManager();
            DataManager.instance = dataManager;
        }
        if (dataManager.loaded) {
            Log.d("ZohoPlatformSDK ", message);
        }
    }
}
