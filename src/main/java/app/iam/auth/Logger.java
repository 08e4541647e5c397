/*
 * Writes error and debug messages under one log tag, but only while the static debugEnabled flag
 * is true, which starts false.
 */
package app.iam.auth;

import android.util.Log;

public class Logger {

    public static boolean debugEnabled = false;

    public static void logError(String str) {
        if (debugEnabled)
            Log.e("IAMClientSDK", str);
    }

    public static void logDebug(String str) {
        if (debugEnabled)
            Log.d("IAMClientSDK", str);
    }

}
