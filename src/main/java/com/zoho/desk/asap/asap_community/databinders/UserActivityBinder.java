package com.zoho.desk.asap.asap_community.databinders;

import android.content.Context;

import com.zoho.desk.asap.common.databinders.ZDPortalDetailsBinder;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UserActivityBinder extends ZDPortalDetailsBinder {
    @Override
    public void getZPlatformHeaderData(
            Function1<? super ZPlatformContentPatternData, Unit> onHeaderSuccess,
            Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, Unit> onFail
    ) {
        // The profile's activity page asks for no data of its own: its header is ready at once, so the page shows
        // instead of failing.
        onHeaderSuccess.invoke(new ZPlatformContentPatternData(""));
    }

    /**
     * The context goes straight to ZDPortalDetailsBinder. This class adds no fields or state of
     * its own.
     */
    public UserActivityBinder(Context c) {
        super(c, null);
    }
}
