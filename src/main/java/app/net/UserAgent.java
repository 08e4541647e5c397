package app.net;

import android.os.Build;
import android.text.TextUtils;

/**
 * Utility class to retrieve user-agent string used by the application.
 */
public class UserAgent {
  /**
   * Cached after the first non-empty lookup; a null or empty value makes the next call compute it
   * again.
   */
  public static String userAgent;

  /**
   * Returns the user-agent string used by the application.
   *
   * @return User-agent string to be used in API calls.
   */
  public static String getUserAgent() {
    // Build fields are used only when the http.agent property is null or empty.
    if (TextUtils.isEmpty(userAgent)) {
      userAgent = System.getProperty("http.agent");
      if (TextUtils.isEmpty(userAgent)) {
        // Fall back to a user-agent built from the device build info.
        userAgent = new StringBuilder("(Linux; Android ")
            .append(Build.VERSION.RELEASE)
            .append("; ")
            .append(Build.MODEL)
            .append(" Build/")
            .append(Build.DISPLAY)
            .append(")")
            .toString();
      }
    }
    return userAgent;
  }
}
