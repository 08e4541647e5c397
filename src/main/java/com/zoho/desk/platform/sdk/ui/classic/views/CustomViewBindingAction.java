/*
 * Data callback for a KeyboardScrollView. On each data update it hands the item, listener and data
 * to applyConditionalStyle, together with a CustomViewStyleAction built for the same view and
 * data, so the chosen style is applied through that action.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ViewStyleKt;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.classic.customviews.KeyboardScrollView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CustomViewBindingAction extends Lambda<Unit> implements Function1<ZPlatformViewData, Unit> {
    public final KeyboardScrollView customView;
    public final ZPlatformUIProto.ZPItem item;
    public final ZPlatformComponentListener viewContext;

    public CustomViewBindingAction(KeyboardScrollView customView, ZPlatformUIProto.ZPItem item,
            ZPlatformComponentListener viewContext) {
        super(1);
        this.customView = customView;
        this.item = item;
        this.viewContext = viewContext;
    }

    @Override
    public Unit invoke(ZPlatformViewData data) {
        // A new style action is created on every call so that it captures the current data rather
        // than an earlier value.
        ViewStyleKt.applyConditionalStyle(item, viewContext, data,
                new CustomViewStyleAction(customView, item, viewContext, data));
        return Unit.INSTANCE;
    }
}
