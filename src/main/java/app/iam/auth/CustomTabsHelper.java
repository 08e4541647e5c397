/*
 * Opens a URL in a browser tab through the Custom Tabs service, falling back to an in-app
 * WebViewActivity when the service cannot be bound. The constructor picks a browser package and
 * binds to its service. Once bound, CustomTabsConnection stores the client here and launches the
 * URL with buildIntent, which takes its session from getSession. disconnect unbinds and clears the
 * client and session so no stale session is reused.
 */
package app.iam.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;

import com.zoho.accounts.clientframework.ChromeTabActivity;
import com.zoho.accounts.clientframework.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomTabsHelper {

    public CustomTabsServiceConnection connection;
    public CustomTabsHelper.CustomTabsCallback listener;
    public Activity activity;
    public int toolbarColor;
    public String url;
    public CustomTabsClient client;
    public CustomTabsSession session;

    public CustomTabsHelper(final Activity activity, String url, int toolbarColor,
                            CustomTabsCallback listener) {
        this.activity = activity;
        this.url = url;
        // -1 means no colour was given: the app's colorPrimary resource is looked up by name
        // instead.
        if (toolbarColor != -1) {
            this.toolbarColor = toolbarColor;
        } else {
            this.toolbarColor = ContextCompat.getColor(activity, activity.getResources()
                    .getIdentifier("colorPrimary", "color", activity.getPackageName()));
        }
        this.listener = listener;
        // client has no value yet in a new object, so binding is attempted on every construction.
        if (client == null) {
            connection = new CustomTabsConnection(this);

            String packageName = "com.android.chrome";

            final PackageManager pm = this.activity.getApplicationContext().getPackageManager();
            Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example"));

            // From Android M on, MATCH_ALL also lists handlers that are not the default, so more
            // installed browsers are considered.
            List<ResolveInfo> resolvedActivityList = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                    pm.queryIntentActivities(activityIntent,
                            PackageManager.MATCH_ALL) : pm.queryIntentActivities(activityIntent, 0);
            List<String> packagesSupportingCustomTabs = new ArrayList<>();

            for (ResolveInfo info : resolvedActivityList) {
                Intent serviceIntent = new Intent();
                serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
                serviceIntent.setPackage(info.activityInfo.packageName);

                // A package counts only if it also exposes the Custom Tabs service, not just a
                // browser activity.
                if (pm.resolveService(serviceIntent, 0) != null) {
                    packagesSupportingCustomTabs
                            .add(info.activityInfo.packageName);
                }
            }

            // Prefer Chrome, otherwise the first package that supports custom tabs
            if (!packagesSupportingCustomTabs.isEmpty()
                    && !packagesSupportingCustomTabs.contains(packageName)) {
                // Reached only when some package supports the service but the hard-coded one does
                // not; with an empty list the hard-coded package stays and is still tried below.
                packageName = packagesSupportingCustomTabs.get(0);
            }

            {
                Context context = this.activity.getApplicationContext();
                CustomTabsServiceConnection connection = this.connection;

                final Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
                if (!TextUtils.isEmpty(packageName)) {
                    intent.setPackage(packageName);
                }
                // BIND_AUTO_CREATE starts the service if needed; BIND_WAIVE_PRIORITY keeps the
                // bound browser from taking on this app's process priority. On success the
                // connection callback opens the tab.
                boolean bind = context.bindService(intent, connection, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
                // A failed bind falls back: the connection is dropped, the tab activity is marked
                // closed and finished, and the URL opens in WebViewActivity instead.
                if (!bind) {
                    disconnect();
                    this.connection = null;

                    if (this.activity instanceof Activity) {
                        ((ChromeTabActivity) this.activity).isTabOpen = false;
                        this.activity.finish();
                    }
                    openWebView(this.activity.getApplicationContext(), url);
                }
            }
        }
    }

    /**
     * Builds the intent the connection callback launches, with the page title shown, the resolved
     * toolbar colour and instant apps allowed; the builder also accepts a null session.
     */
    public final CustomTabsIntent buildIntent() {

        final CustomTabsSession session = getSession();

        // The builder puts the session's package and binder into the intent
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(session);

        builder.setShowTitle(true);
        builder.setToolbarColor(toolbarColor);
        builder.setInstantAppsEnabled(true);
        CustomTabsIntent customTabsIntent = builder.build();

        return customTabsIntent;
    }


    /**
     * Returns the cached session while a client is bound, otherwise creates one from the client.
     * With no client the cached session is cleared and null returned, so a session from an earlier
     * binding is not reused.
     */
    public final CustomTabsSession getSession() {
        CustomTabsClient client = this.client;
        CustomTabsSession newSession = null;
        if (client != null) {
            if (session != null) {
                return session;
            }
            androidx.browser.customtabs.CustomTabsCallback callback = new androidx.browser.customtabs.CustomTabsCallback() {
                @Override
                public void onNavigationEvent(int navigationEvent, Bundle extras) {
                }
            };
            // The service has to accept the new session; none when it cannot be reached
            newSession = client.newSession(callback);
        }
        session = newSession;
        return session;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because callers pass the application context, which cannot
     * start an activity without a new task.
     */
    public final void openWebView(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.zoho.accounts.url", url);
        context.startActivity(intent);
    }

    /**
     * Unbinds the Activity from the Custom Tabs Service.
     */
    public void disconnect() {
        // There is nothing to unbind when no connection exists.
        if (connection == null) {
            return;
        }
        // Unbinding a connection that is not bound throws; the error is printed, and the client
        // and session are still cleared.
        try {
            activity.getApplicationContext().unbindService(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        client = null;
        session = null;
    }

    /**
     * Declares no methods; in the shown code the listener is only checked for null by
     * CustomTabsConnection.
     */
    public interface CustomTabsCallback {
    }

}
