/*
 * Wraps a PassDataProvider as a one-argument Kotlin function that hands each input list to
 * passData and returns Unit.
 */
package com.zoho.desk.platform.sdk.ui.classic.mapview;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class BridgeListCallback extends Lambda implements Function1 {
    public final PassDataProvider callback;

    public BridgeListCallback(PassDataProvider passDataProvider) {
        super(1);
        this.callback = passDataProvider;
    }

    @Override
    public Object invoke(Object obj) {
        List list = (List) obj;
        // A null input throws here, before passData is reached.
        Intrinsics.checkNotNullParameter(list, "input");
        this.callback.passData(list);
        return Unit.INSTANCE;
    }
}
