package f.c.a.c.t;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The project's own static helpers that the shrinker merged into one class; callers name them by these short names.
 */
public class f_2 {

    /**
     * Whether the device has a connected network.
     */
    public static boolean S1(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
