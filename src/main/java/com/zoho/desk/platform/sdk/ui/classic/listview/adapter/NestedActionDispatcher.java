/*
 * Click callback for nested elements of a list item. It reports the stored content pattern data to
 * the list adapter's configured click handler and discards the pattern data that came with the
 * click.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview.adapter;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NestedActionDispatcher extends Lambda implements Function2 {

    public final ListItemAdapter listener;
    public final ZPlatformContentPatternData data;

    public NestedActionDispatcher(ListItemAdapter adapter, ZPlatformContentPatternData data) {
        super(2);
        this.listener = adapter;
        this.data = data;
    }

    @Override
    public Object invoke(Object any, Object nested) {
        ZPlatformUIProto.ZPAction action = (ZPlatformUIProto.ZPAction) any;
        ZPlatformPatternData patternData = (ZPlatformPatternData) nested;
        Intrinsics.checkNotNullParameter(action, "action");
        // listConfig.onClick is read on each call, not captured at construction. With no handler
        // set, the action is dropped.
        Function2 function2 = listener.listConfig.onClick;
        if (function2 != null) {
            function2.invoke(action, this.data);
        }
        return Unit.INSTANCE;
    }
}
