/*
 * Adapts a data callback for a button: each call with view data passes the button, data, item and
 * listener to TextViewBinder.bindText, so buttons go through the same text-binding path as text
 * views.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import android.widget.Button;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ButtonBindingAction extends Lambda<Unit> implements Function1<ZPlatformViewData, Unit> {
    public final Button button;
    public final ZPlatformUIProto.ZPItem item;
    public final ZPlatformComponentListener viewContext;

    public ButtonBindingAction(Button button, ZPlatformUIProto.ZPItem item, ZPlatformComponentListener viewContext) {
        // Arity one, matching the single view-data argument of invoke.
        super(1);
        this.button = button;
        this.item = item;
        this.viewContext = viewContext;
    }

    @Override
    public Unit invoke(ZPlatformViewData data) {
        TextViewBinder.bindText(button, data, item, viewContext);
        return Unit.INSTANCE;
    }
}
