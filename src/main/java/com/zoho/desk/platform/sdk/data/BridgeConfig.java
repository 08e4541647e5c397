/*
 * Holds one app's container id and its two providers, and builds data bridges for screens by
 * passing each screen's id, screen type and module to the registered provider. Until setBridges
 * runs, both factory methods return null and containerId stays at -1.
 */
package com.zoho.desk.platform.sdk.data;

import android.os.Bundle;

import com.zoho.desk.platform.binder.core.ZPlatformBaseDataBridge;
import com.zoho.desk.platform.binder.core.ZPlatformUIDataBridge;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ZPlatformUIManager;

public final class BridgeConfig {

    /**
     * -1 marks that no container id has been set yet.
     */
    public int containerId = -1;

    public ZPlatformUIManager.GetFragmentManager fragmentManagerProvider;

    public ZPlatformUIManager.GetDataBridge dataBridgeProvider;

    /**
     * Replaces all three values at once, so passing a null data bridge provider makes both factory
     * methods return null again.
     */
    public final void setBridges(int containerId, ZPlatformUIManager.GetFragmentManager fragmentManagerProvider, ZPlatformUIManager.GetDataBridge dataBridgeProvider) {
        this.containerId = containerId;
        this.fragmentManagerProvider = fragmentManagerProvider;
        this.dataBridgeProvider = dataBridgeProvider;
    }

    public final <T extends ZPlatformBaseDataBridge> T createDataBridge(ZPlatformUIProto.ZPScreen zpScreen, Bundle arguments) {

        T bridge = null;

        if(dataBridgeProvider != null) {
            // The caller's expected bridge type T decides the cast, and the arguments bundle goes
            // to the provider as given.
            bridge = (T) dataBridgeProvider.invoke(zpScreen.getRUid(), zpScreen.getScreenType(), zpScreen.getModule(), arguments);
        }

        return bridge;
    }

    /**
     * Returns null when no provider is registered, otherwise whatever the provider's UI factory
     * returns.
     */
    public final ZPlatformUIDataBridge getUiDataBridge() {
        if(dataBridgeProvider != null) {
            return dataBridgeProvider.invokeUIProvider();
        }

        return null;
    }

}
