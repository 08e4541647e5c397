/*
 * Adds each list data bridge it receives to the fragment's nestedDataBridges collection, dropping
 * null arrivals.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ListDataBridgeRegistrar extends Lambda<Unit> implements Function1<ZPlatformListDataBridge, Unit> {
    public final BaseScreenFragment $fragment;

    public ListDataBridgeRegistrar(BaseScreenFragment baseScreenFragment) {
        super(1);
        this.$fragment = baseScreenFragment;
    }

    @Override
    public Unit invoke(ZPlatformListDataBridge zPlatformListDataBridge) {
        // Unlike the request-key registration, there is no contains check before adding.
        if (zPlatformListDataBridge != null) {
            this.$fragment.nestedDataBridges.add(zPlatformListDataBridge);
        }
        return Unit.INSTANCE;
    }
}
