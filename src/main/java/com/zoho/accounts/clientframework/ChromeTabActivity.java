package com.zoho.accounts.clientframework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.iam.auth.AuthManager;
import app.iam.auth.CustomTabsHelper;

/**
 * Holds the sign-in page's Custom Tab (extra "com.zoho.accounts.url", toolbar colour "com.zoho.accounts.color").
 * The redirect brings it back with "isUserClosing" false and it closes; coming back while the tab is still open means
 * the user closed the tab, and the sign-in is cancelled.
 */
public class ChromeTabActivity extends Activity {
    public boolean isTabOpen;
    public CustomTabsHelper tabsHelper;
    private boolean paused;

    /**
     * What the Custom Tab's helper reports to.
     */
    public interface TabsCallback extends CustomTabsHelper.CustomTabsCallback {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AuthManager.chromeTab = this;
        isTabOpen = true;
        tabsHelper = new CustomTabsHelper(this, getIntent().getStringExtra("com.zoho.accounts.url"),
                getIntent().getIntExtra("com.zoho.accounts.color", -1), new TabsCallback() {
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!intent.getBooleanExtra("isUserClosing", true)) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused && isTabOpen) {
            isTabOpen = false;
            if (AuthManager.callback != null) {
                AuthManager.callback.onError(IAMErrorCodes.user_cancelled);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (tabsHelper != null) {
            tabsHelper.disconnect();
        }
        if (AuthManager.chromeTab == this) {
            AuthManager.chromeTab = null;
        }
        super.onDestroy();
    }
}
