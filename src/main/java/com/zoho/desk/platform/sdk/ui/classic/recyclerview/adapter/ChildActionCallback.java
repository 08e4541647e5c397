/*
 * Forwards a child action, together with the content data passed in with it, to the adapter's
 * component click handler; unlike ActionCallback it captures no content data of its own.
 */
package com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ChildActionCallback extends Lambda<Unit> implements Function2<ZPlatformUIProto.ZPAction, ZPlatformContentPatternData, Unit> {
    public final PatternListAdapter this$0;

    public ChildActionCallback(PatternListAdapter patternListAdapter) {
        super(2);
        this.this$0 = patternListAdapter;
    }

    /**
     * Does nothing but return Unit when no onClick handler is set.
     */
    public final Unit invoke(ZPlatformUIProto.ZPAction zPAction, ZPlatformContentPatternData zPlatformContentPatternData) {
        Function2 pVar = this.this$0.adapterData.componentListener.onClick;
        if (pVar != null) {
            pVar.invoke(zPAction, zPlatformContentPatternData);
        }
        return Unit.INSTANCE;
    }
}
