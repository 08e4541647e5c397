package app.iam.auth;

import android.content.ComponentName;

import com.zoho.accounts.clientframework.ChromeTabActivity;

public class CustomTabsConnection extends e.d.a.j_2 {

    public final CustomTabsHelper manager;

    public CustomTabsConnection(CustomTabsHelper manager) {
        this.manager = manager;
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
