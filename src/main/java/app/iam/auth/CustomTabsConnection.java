package app.iam.auth;

import android.content.ComponentName;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import com.zoho.accounts.clientframework.ChromeTabActivity;

public class CustomTabsConnection extends CustomTabsServiceConnection {

    public final CustomTabsHelper manager;

    public CustomTabsConnection(CustomTabsHelper manager) {
        this.manager = manager;
    }

    /**
     * Called once the browser's Custom Tabs service is bound: the sign-in page opens in a tab of it.
     */
    @Override
    public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
        manager.client = client;
        client.warmup(0L);
        manager.buildIntent().launchUrl(manager.activity, Uri.parse(manager.url));
    }

    /**
     * Called when the service has been disconnected from the Custom Tabs Service.
     *
     * @param name Component Name of the disconnected service.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        manager.client = null;
        // Fails when no listener is set
        if ((ChromeTabActivity.TabsCallback) manager.listener == null) {
            throw new NullPointerException();
        }
    }
}
