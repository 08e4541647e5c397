package app.iam.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zoho.accounts.clientframework.ChromeTabActivity;
import com.zoho.accounts.clientframework.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomTabsHelper {

    public e.d.a.j_2 connection;
    public CustomTabsHelper.CustomTabsCallback listener;
    public Activity activity;
    public int toolbarColor;
    public String url;
    public e.d.a.h_2 client;
    public e.d.a.k_2 session;

    public CustomTabsHelper(final Activity activity, String url, int toolbarColor,
                            CustomTabsCallback listener) {
        this.activity = activity;
        this.url = url;
        if (toolbarColor != -1) {
            this.toolbarColor = toolbarColor;
        } else {
            this.toolbarColor = e.i.b.a.c(activity, activity.getResources()
                    .getIdentifier("colorPrimary", "color", activity.getPackageName()));
        }
        this.listener = listener;
        if (client == null) {
            connection = new CustomTabsConnection(this);

            String packageName = "com.android.chrome";

            final PackageManager pm = this.activity.getApplicationContext().getPackageManager();
            Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example"));

            List<ResolveInfo> resolvedActivityList = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                    pm.queryIntentActivities(activityIntent,
                            PackageManager.MATCH_ALL) : pm.queryIntentActivities(activityIntent, 0);
            List<String> packagesSupportingCustomTabs = new ArrayList<>();

            for (ResolveInfo info : resolvedActivityList) {
                Intent serviceIntent = new Intent();
                serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
                serviceIntent.setPackage(info.activityInfo.packageName);

                if (pm.resolveService(serviceIntent, 0) != null) {
                    packagesSupportingCustomTabs
                            .add(info.activityInfo.packageName);
                }
            }

            // Prefer Chrome, otherwise the first package that supports custom tabs
            if (!packagesSupportingCustomTabs.isEmpty()
                    && !packagesSupportingCustomTabs.contains(packageName)) {
                packageName = packagesSupportingCustomTabs.get(0);
            }

            {
                Context context = this.activity.getApplicationContext();
                e.d.a.j_2 connection = this.connection;

                final Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
                if (!TextUtils.isEmpty(packageName)) {
                    intent.setPackage(packageName);
                }
                boolean bind = context.bindService(intent, connection, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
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

    public final e.d.a.i_2 buildIntent() {

        final e.d.a.k_2 session = getSession();

        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (session != null) {
            intent.setPackage(session.c.getPackageName());
        }
        Bundle extras = new Bundle();

        e.i.a.h_2.b(extras, "android.support.customtabs.extra.SESSION", session == null ? null :
                session.b.asBinder());

        intent.putExtras(extras);

        intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
        intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
        e.d.a.i_2 customTabsIntent = new e.d.a.i_2(intent, null);

        return customTabsIntent;
    }


    public final e.d.a.k_2 getSession() {
        e.d.a.h_2 client = this.client;
        e.d.a.k_2 newSession = null;
        if (client != null) {
            if (session != null) {
                return session;
            }
            e.d.a.a callback = new e.d.a.a() {
                @Override
                public void a(int navigationEvent, Bundle extras) {
                }
            };
            e.d.a.g_2 sessionCallback = new e.d.a.g_2(client, callback);
            try {
                // The service has to accept the new session
                if (client.a.o(sessionCallback)) {
                    newSession = new e.d.a.k_2(client.a, sessionCallback, client.b);
                }
            } catch (RemoteException e) {
                // No session when the service cannot be reached
            }
        }
        session = newSession;
        return session;
    }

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
        if (connection == null) {
            return;
        }
        try {
            activity.unbindService(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        client = null;
        session = null;
    }

    public interface CustomTabsCallback {
    }

}
