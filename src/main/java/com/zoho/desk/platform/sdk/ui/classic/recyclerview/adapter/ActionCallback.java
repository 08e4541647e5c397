/*
 * Function object that forwards an action to the adapter's component click handler, paired with
 * the content data captured when the callback was built.
 */
package com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ActionCallback extends Lambda<Unit> implements Function2<ZPlatformUIProto.ZPAction, ZPlatformPatternData, Unit> {
    public final PatternListAdapter this$0;
    public final ZPlatformContentPatternData $contentData;

    public ActionCallback(PatternListAdapter patternListAdapter, ZPlatformContentPatternData zPlatformContentPatternData) {
        super(2);
        this.this$0 = patternListAdapter;
        this.$contentData = zPlatformContentPatternData;
    }

    /**
     * The pattern data argument is ignored. When componentListener.onClick is null the action is
     * dropped, and Unit is still returned.
     */
    public final Unit invoke(ZPlatformUIProto.ZPAction zPAction, ZPlatformPatternData zPlatformPatternData) {
        Function2 pVar = this.this$0.adapterData.componentListener.onClick;
        if (pVar != null) {
            pVar.invoke(zPAction, this.$contentData);
        }
        return Unit.INSTANCE;
    }
}
