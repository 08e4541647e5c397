/*
 * Adapts the list's click callback into the two-argument action callback given to nested child
 * views: each call forwards the action and its child data to the onClick of the owning
 * ListItemAdapter's listConfig, and does nothing when that onClick is null.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview.adapter;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActionCallbackAdapter extends Lambda implements Function2 {
    public final ListItemAdapter adapter;

    public ActionCallbackAdapter(ListItemAdapter listItemAdapter) {
        super(2);
        this.adapter = listItemAdapter;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        ZPlatformUIProto.ZPAction zPAction = (ZPlatformUIProto.ZPAction) obj;
        ZPlatformContentPatternData zPlatformContentPatternData = (ZPlatformContentPatternData) obj2;
        Intrinsics.checkNotNullParameter(zPAction, "action");
        Intrinsics.checkNotNullParameter(zPlatformContentPatternData, "childData");
        // listConfig is read without a null check; ListItemAdapter builds this object only inside
        // its branch where listConfig is non-null.
        Function2 onClick = this.adapter.listConfig.onClick;
        if (onClick != null) {
            onClick.invoke(zPAction, zPlatformContentPatternData);
        }
        return Unit.INSTANCE;
    }
}
