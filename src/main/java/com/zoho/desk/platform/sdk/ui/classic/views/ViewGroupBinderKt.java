/*
 * Applies an item's conditional style to a view group. applyConditionalStyle receives the item,
 * listener and data, plus a callback that passes whichever style it picks to applyGroupStyle along
 * with the group, item, listener and data.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import android.view.ViewGroup;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ViewStyleKt;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ViewGroupBinderKt {
    public static final void bindViewGroup(final ViewGroup viewGroup, final ZPlatformViewData zPlatformViewData, final ZPlatformUIProto.ZPItem zPItem, final ZPlatformComponentListener zPlatformComponentListener) {
        // A new local callback is created on each call, so it holds this call's group, item,
        // listener and data rather than those of an earlier bind.
        final class ViewGroupStyleAction extends Lambda implements Function1 {
            ViewGroupStyleAction() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                ZPlatformUIProto.ZPItemStyle zPItemStyle = (ZPlatformUIProto.ZPItemStyle) obj;
                ViewStyleKt.applyGroupStyle(viewGroup, zPItem, zPlatformComponentListener, zPItemStyle, zPlatformViewData);
                return Unit.INSTANCE;
            }
        }
        ViewStyleKt.applyConditionalStyle(zPItem, zPlatformComponentListener, zPlatformViewData, new ViewGroupStyleAction());
    }
}
