/*
 * Binds a TextView to incoming view data in two steps on the same view.
 * InputViewBinder.bindDateInput runs first with the item's key and the captured label, then
 * TextViewBinder.bindText runs with the same data.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import android.widget.TextView;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TextViewBindAction extends Lambda implements Function1 {
    public final ZPlatformComponentListener $context;
    public final ZPlatformUIProto.ZPItem $item;
    public final String $label;
    public final TextView $textView;

    public TextViewBindAction(TextView textView, ZPlatformUIProto.ZPItem zPItem, String label, ZPlatformComponentListener zPlatformComponentListener) {
        super(1);
        this.$textView = textView;
        this.$item = zPItem;
        this.$label = label;
        this.$context = zPlatformComponentListener;
    }

    @Override
    public Object invoke(Object obj) {
        ZPlatformViewData zPlatformViewData = (ZPlatformViewData) obj;
        TextView textView = this.$textView;
        ZPlatformUIProto.ZPItem zPItem = this.$item;
        String label = this.$label;
        // The key is read from the item on every invocation rather than captured at construction.
        String key = zPItem.getKey();
        // bindDateInput runs before bindText, so swapping the two calls changes which call's
        // settings are applied last.
        InputViewBinder.bindDateInput(textView, zPItem, label, key, this.$context, zPlatformViewData);
        TextViewBinder.bindText(this.$textView, zPlatformViewData, this.$item, this.$context);
        return Unit.INSTANCE;
    }
}
