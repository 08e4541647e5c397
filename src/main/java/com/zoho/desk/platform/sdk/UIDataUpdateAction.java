/*
 * Serves as the success step for loading an app's UI. Given the parsed app and the text-copy flag,
 * it first records the flag on the shared data manager. It then hands the app to the UI manager
 * along with the context, app data and bridge captured at construction.
 */
package com.zoho.desk.platform.sdk;

import android.content.Context;

import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.data.DataComponents;
import com.zoho.desk.platform.sdk.data.DataManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UIDataUpdateAction extends Lambda<Unit> implements Function2<ZPlatformUIProto.ZPApp, Boolean, Unit> {

    public final ZPlatformUIManager uiManager;
    public final Context context;
    public final DataComponents appData;
    public final DelegatingUIDataBridge dataBridge;

    public UIDataUpdateAction(ZPlatformUIManager uiManager, Context context, DataComponents appData, DelegatingUIDataBridge dataBridge) {
        super(2);
        this.uiManager = uiManager;
        this.context = context;
        this.appData = appData;
        this.dataBridge = dataBridge;
    }

    @Override
    public Unit invoke(ZPlatformUIProto.ZPApp zpAPP, Boolean enableTextCopy) {

        Intrinsics.checkNotNullParameter(zpAPP, "zpAPP");

        // Creates the shared data manager on first use and stores it in the static field, so later
        // callers reuse the same instance.
        DataManager dataManager = DataManager.instance;
        if (dataManager == null) {
            dataManager = new DataManager();
            DataManager.instance = dataManager;
        }
        dataManager.textCopyEnabled = enableTextCopy;

        // The flag is stored before this call, so the UI built from zpAPP can already read it.
        uiManager.setUIData(context, zpAPP, appData, dataBridge);

        return Unit.INSTANCE;
    }
}
