/*
 * Click callback for child elements that, unlike its sibling dispatchers, passes on the content
 * pattern data it receives with the click rather than a stored item. Both the action and the child
 * data must be non-null. The call does nothing when the listener has no click handler.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview.adapter;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChildActionDispatcher extends Lambda implements Function2 {

    public final ZPlatformComponentListener listener;

    public ChildActionDispatcher(ZPlatformComponentListener listener) {
        super(2);
        this.listener = listener;
    }

    @Override
    public Object invoke(Object any, Object childData) {
        ZPlatformUIProto.ZPAction action = (ZPlatformUIProto.ZPAction) any;
        ZPlatformContentPatternData data = (ZPlatformContentPatternData) childData;
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(data, "childData");
        Function2 function2 = listener.onClick;
        if (function2 != null) {
            // Sends the child's own data, so a nested child reports itself instead of its
            // enclosing item.
            function2.invoke(action, data);
        }
        return Unit.INSTANCE;
    }
}
