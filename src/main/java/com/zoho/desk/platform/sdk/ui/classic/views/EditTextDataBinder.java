/*
 * Function object that binds incoming view data to a captured EditText. Each call records the data
 * in the view's live-data tag, when one is set, then hands rendering to InputViewBinder with the
 * captured item and listener.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import android.widget.EditText;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.navigation.data.ZPlatformUILiveData;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class EditTextDataBinder extends Lambda<Object> implements Function1<Object, Object> {
    public final EditText $editText;
    public final ZPlatformUIProto.ZPItem $item;
    public final ZPlatformComponentListener $listener;

    public EditTextDataBinder(EditText editText, ZPlatformUIProto.ZPItem zPItem, ZPlatformComponentListener zPlatformComponentListener) {
        // Arity 1 matches the single argument of Function1.invoke.
        super(1);
        this.$editText = editText;
        this.$item = zPItem;
        this.$listener = zPlatformComponentListener;
    }

    @Override
    public Object invoke(Object obj) {
        // Any non-null argument that is not ZPlatformViewData throws ClassCastException here.
        ZPlatformViewData zPlatformViewData2 = (ZPlatformViewData) obj;
        Object tag = this.$editText.getTag();
        // Any other tag type is treated as no tag, so the cast below cannot fail.
        if (!(tag instanceof ZPlatformUILiveData)) {
            tag = null;
        }
        ZPlatformUILiveData zPlatformUILiveData2 = (ZPlatformUILiveData) tag;
        if (zPlatformUILiveData2 != null) {
            // Remember the latest data bound to this view
            zPlatformUILiveData2.data = new Pair<>(zPlatformViewData2, null);
        }
        InputViewBinder.bindEditText(this.$editText, zPlatformViewData2, this.$item, this.$listener, true);
        // Function1 must return a value, so the Unit singleton stands in for none.
        return Unit.INSTANCE;
    }
}
