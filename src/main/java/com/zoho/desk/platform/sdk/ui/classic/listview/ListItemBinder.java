/*
 * Builds one nested list item view through the component listener's child factory, binds it to its
 * view data and attaches it to a parent. The view data comes from uiData, keyed by the item's key.
 * A rebinder is registered so later data for that key rebinds the same view with the same record
 * id. Nothing is added when the factory is absent or returns something other than a ListItemView.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview;

import android.view.View;
import android.view.ViewGroup;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ViewUtilsKt;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ListItemBinder {
    public static final void bindItemView(ZPlatformUIProto.ZPItem item, ViewGroup parent, final String uniqueId,
                                          Function1<? super String, ? extends ZPlatformViewData> uiData,
                                          ZPlatformComponentListener componentListeners) {
        final ListItemView target;
        Intrinsics.checkNotNullParameter(item, "<this>");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(uniqueId, "recordId");
        Intrinsics.checkNotNullParameter(uiData, "uiData");
        Function2 viewFactory = componentListeners != null ? componentListeners.addNestedChild : null;
        View view = viewFactory != null ? (View) viewFactory.invoke(item, null) : null;
        target = view instanceof ListItemView ? (ListItemView) view : null;
        // A missing listener, a missing factory or a non-ListItemView result all end here, and the
        // parent is left unchanged.
        if (target == null) {
            return;
        }
        ZPlatformViewData viewData = (ZPlatformViewData) uiData.invoke(item.getKey());
        // rebinds the item view whenever its view data is updated
        final class DataRebinder extends Lambda implements Function1 {
            DataRebinder() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                ZPlatformViewData item = (ZPlatformViewData) obj;
                // Uses the captured uniqueId, so every rebind keeps the record id from the first
                // bind.
                target.bindData(item, uniqueId);
                return Unit.INSTANCE;
            }
        }
        ViewUtilsKt.bindViewData(target, item.getKey(), componentListeners, uniqueId, new DataRebinder());
        target.bindData(viewData, uniqueId);
        // The view is attached only after its first bind, so the parent never holds an unbound
        // item view.
        parent.addView(target);
    }
}
