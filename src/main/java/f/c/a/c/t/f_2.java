package f.c.a.c.t;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Shared static helpers the files call under this merged name; each member says what it is.
 */
public final class f_2 {

    /**
     * The value, or 0 when it is null (a radius that is not set draws no corners).
     */
    public static Float s2(Number value) {
        return value != null ? value.floatValue() : 0f;
    }

    /**
     * Whether the device has a connected network.
     */
    public static boolean S1(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The sign-in client's code for an error value the accounts server sends, or general_error for any other.
     */
    public static com.zoho.accounts.clientframework.IAMErrorCodes B1(String error) {
        for (com.zoho.accounts.clientframework.IAMErrorCodes code : com.zoho.accounts.clientframework.IAMErrorCodes.values()) {
            if (code.name().equals(error)) {
                return code;
            }
        }
        return com.zoho.accounts.clientframework.IAMErrorCodes.general_error;
    }

    /**
     * Whether the caller runs on the main thread, where network work must go to a background task.
     */
    public static boolean U1() {
        return android.os.Looper.myLooper() == android.os.Looper.getMainLooper();
    }

    /**
     * A stored sign-in credential as it is used.
     */
    public static String m1(String value) {
        return value;
    }

    /**
     * The query string of an accounts-server call as it is sent.
     */
    public static String o1(String query) {
        return query;
    }
}
