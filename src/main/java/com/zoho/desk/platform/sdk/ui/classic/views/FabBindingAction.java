/*
 * Data callback for a floating action button: each call forwards the button, data, item and
 * listener to FabStyleBinder.bind, which does all of the button's styling and icon setting.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FabBindingAction extends Lambda<Unit> implements Function1<ZPlatformViewData, Unit> {
    public final FloatingActionButton fab;
    public final ZPlatformUIProto.ZPItem item;
    public final ZPlatformComponentListener viewContext;

    public FabBindingAction(FloatingActionButton fab, ZPlatformUIProto.ZPItem item,
            ZPlatformComponentListener viewContext) {
        super(1);
        this.fab = fab;
        this.item = item;
        this.viewContext = viewContext;
    }

    @Override
    public Unit invoke(ZPlatformViewData data) {
        // Returns Unit so the action fits wherever a Kotlin one-argument function returning Unit
        // is expected.
        FabStyleBinder.bind(fab, data, item, viewContext);
        return Unit.INSTANCE;
    }
}
