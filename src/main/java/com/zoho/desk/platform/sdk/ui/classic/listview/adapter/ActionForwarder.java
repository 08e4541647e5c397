/*
 * Click callback bound to one content pattern item. Any action that arrives is sent to the
 * listener's click handler with that item's data instead of the data passed in.
 * ChipGroupListAdapter installs it as the replacement click handler of each item's listener, so
 * clicks inside the item report the item itself.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview.adapter;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActionForwarder extends Lambda implements Function2 {

    public final ZPlatformComponentListener listener;
    public final ZPlatformContentPatternData data;

    public ActionForwarder(ZPlatformComponentListener listener, ZPlatformContentPatternData data) {
        super(2);
        this.listener = listener;
        this.data = data;
    }

    @Override
    public Object invoke(Object any, Object data) {
        ZPlatformUIProto.ZPAction action = (ZPlatformUIProto.ZPAction) any;
        ZPlatformPatternData patternData = (ZPlatformPatternData) data;
        Intrinsics.checkNotNullParameter(action, "action");
        Function2 function2 = listener.onClick;
        if (function2 != null) {
            // this.data, not the shadowing data parameter, is what reaches the handler.
            function2.invoke(action, this.data);
        }
        return Unit.INSTANCE;
    }
}
