/*
 * Click callback that sends any action raised in a list item to the list adapter's configured
 * click handler, paired with the item's content pattern data stored at construction. The data
 * argument of the call is ignored.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview.adapter;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ParentActionDispatcher extends Lambda implements Function2 {

    public final ListItemAdapter listener;
    public final ZPlatformContentPatternData data;

    public ParentActionDispatcher(ListItemAdapter adapter, ZPlatformContentPatternData data) {
        super(2);
        this.listener = adapter;
        this.data = data;
    }

    @Override
    public Object invoke(Object any, Object data) {
        ZPlatformUIProto.ZPAction action = (ZPlatformUIProto.ZPAction) any;
        ZPlatformPatternData patternData = (ZPlatformPatternData) data;
        Intrinsics.checkNotNullParameter(action, "action");
        // Looked up through the adapter on each call, so the handler present at click time is the
        // one used. If none is set, nothing happens.
        Function2 function2 = listener.listConfig.onClick;
        if (function2 != null) {
            function2.invoke(action, this.data);
        }
        return Unit.INSTANCE;
    }
}
