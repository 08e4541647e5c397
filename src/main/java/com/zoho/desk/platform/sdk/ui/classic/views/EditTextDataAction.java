/*
 * Binds an EditText to incoming view data by calling InputViewBinder.bindEditText with the item
 * and listener captured at construction.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import android.widget.EditText;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class EditTextDataAction extends Lambda implements Function1 {
    public final ZPlatformComponentListener $context;
    public final EditText $editText;
    public final ZPlatformUIProto.ZPItem $item;

    public EditTextDataAction(EditText editText, ZPlatformUIProto.ZPItem zPItem, ZPlatformComponentListener zPlatformComponentListener) {
        super(1);
        this.$editText = editText;
        this.$item = zPItem;
        this.$context = zPlatformComponentListener;
    }

    @Override
    public Object invoke(Object obj) {
        // The final boolean is fixed at false for every bind through this callback, whatever the
        // item's style says; the cast lets null data through unchanged.
        InputViewBinder.bindEditText(this.$editText, (ZPlatformViewData) obj, this.$item, this.$context, false);
        return Unit.INSTANCE;
    }
}
