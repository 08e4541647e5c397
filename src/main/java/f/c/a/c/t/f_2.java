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
}
