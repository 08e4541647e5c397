/*
 * Forwards an action, together with the content data captured at construction, to the adapter's
 * component click handler, in the same way as ActionCallback.
 */
package com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class PatternActionCallback extends Lambda<Unit> implements Function2<ZPlatformUIProto.ZPAction, ZPlatformPatternData, Unit> {
    public final PatternListAdapter this$0;
    public final ZPlatformContentPatternData $data;

    public PatternActionCallback(PatternListAdapter patternListAdapter, ZPlatformContentPatternData zPlatformContentPatternData) {
        super(2);
        this.this$0 = patternListAdapter;
        this.$data = zPlatformContentPatternData;
    }

    /**
     * onClick is read on each call, so a handler set after construction is used. The pattern data
     * argument is dropped, and with no handler the action is ignored.
     */
    public final Unit invoke(ZPlatformUIProto.ZPAction zPAction, ZPlatformPatternData zPlatformPatternData) {
        Function2 pVar = this.this$0.adapterData.componentListener.onClick;
        if (pVar != null) {
            pVar.invoke(zPAction, this.$data);
        }
        return Unit.INSTANCE;
    }
}
