/*
 * Hosts a platform screen. Before creation it applies any theme resource stored on the shared data
 * manager, then sets the main layout. On a fresh launch it looks up cached app data using the app
 * ID from the intent extras and throws when nothing is found. When a data-bridge provider is
 * configured, it inflates the platform fragment with the extras and an optional layout ID.
 * Successful activity results are passed on as this activity's result.
 */
package com.zoho.desk.platform.sdk;

import android.os.Bundle;

import com.zoho.desk.platform.sdk.data.BridgeConfig;
import com.zoho.desk.platform.sdk.data.DataComponents;
import com.zoho.desk.platform.sdk.data.DataManager;

public final class ZPlatformMainActivity extends ZPlatformBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DataManager dataManager = DataManager.instance;
        if (dataManager == null) {
            dataManager = new DataManager();
            DataManager.instance = dataManager;
        }
        // The theme is applied before super.onCreate so that views created afterwards pick it up.
        Integer themeId = dataManager.themeResource;
        if (themeId != null) {
            setTheme(themeId);
        }
        super.onCreate(savedInstanceState);
        setContentView(com.zoho.desk.platform.sdk.view.R.layout.zplatform_fragment_main);
        // Only a fresh launch loads app data and inflates the fragment; a recreated activity with
        // saved state skips this block.
        if (savedInstanceState == null) {
            String appId = null;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                appId = extras.getString("Z_PLATFORM_APP_ID");
            }
            DataComponents appData = null;
            if (appId != null) {
                DataManager manager = DataManager.instance;
                if (manager == null) {
                    manager = new DataManager();
                    DataManager.instance = manager;
                }
                appData = manager.getAppData(appId);
            }
            // A missing app ID and an app ID with nothing cached both end up in this throw.
            if (appData == null) {
                throw sneakyThrow(new Exception("ZPlatformLayoutData should be cached via ZPlatformUIManager"));
            }
            BridgeConfig bridgeConfig = appData.getBridgeConfig();
            if (bridgeConfig != null) {
                ZPlatformUIManager.GetDataBridge dataBridgeProvider = bridgeConfig.dataBridgeProvider;
                // Without a bridge configuration or a provider, no fragment is inflated and no
                // error is raised.
                if (dataBridgeProvider != null) {
                    String layoutId = null;
                    Bundle extras2 = getIntent().getExtras();
                    if (extras2 != null) {
                        layoutId = extras2.getString("Z_PLATFORM_LAYOUT_ID");
                    }
                    inflatePlatformFragment(dataBridgeProvider, getIntent().getExtras(), layoutId);
                }
            }
        }
    }

    @Override
    public void onActivityResultSuccess(int requestCode, Bundle result) {
        // requestCode is ignored; every successful result bundle is passed on the same way.
        setResult(result);
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
