/*
 * Click callback that forwards an action to a component listener's click handler together with the
 * pattern data fixed at construction, ignoring the data passed in with the click.
 * ChipGroupListAdapter builds one over the item listener for each bound item.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview.adapter;

import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActionDispatcher extends Lambda implements Function2 {

    public final ZPlatformComponentListener listener;
    public final ZPlatformPatternData data;

    public ActionDispatcher(ZPlatformComponentListener listener, ZPlatformPatternData data) {
        super(2);
        this.listener = listener;
        this.data = data;
    }

    @Override
    public Object invoke(Object any, Object itemData) {
        ZPlatformUIProto.ZPAction action = (ZPlatformUIProto.ZPAction) any;
        ZPlatformPatternData patternData = (ZPlatformPatternData) itemData;
        Intrinsics.checkNotNullParameter(action, "action");
        // Read at call time; when the listener has no click handler, the action is dropped.
        Function2 function2 = listener.onClick;
        if (function2 != null) {
            function2.invoke(action, this.data);
        }
        return Unit.INSTANCE;
    }
}
