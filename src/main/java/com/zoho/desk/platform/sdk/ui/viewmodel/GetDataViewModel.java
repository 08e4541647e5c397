/*
 * ViewModel holding a data bridge and its key so that they survive configuration changes.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel;

import com.zoho.desk.platform.sdk.ZPlatformUIManager;

import androidx.lifecycle.ViewModel;

public final class GetDataViewModel extends ViewModel {

    public ZPlatformUIManager.GetDataBridge bridge;
    public String dataKey;

    @Override
    public void onCleared() {
        // The bridge is dropped when the ViewModel is cleared, so it is not kept after the owner
        // is finished.
        this.bridge = null;
        super.onCleared();
    }
}
