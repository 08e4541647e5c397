package com.zoho.desk.asap.asap_community.databinders;

import android.content.Context;
import android.os.Bundle;

import com.zoho.desk.asap.asap_community.R;
import com.zoho.desk.asap.common.databinders.ZDPortalDetailsBinder;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPageContentPatternData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class UserActivityBinder extends ZDPortalDetailsBinder {
    /** The profile's user, whose id the profile hands its pages under "userData". */
    private String userId;

    @Override
    public void initialize(Bundle bundle, Function0<Unit> onSuccess, Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, Unit> onFail,
            ZPlatformOnDetailUIHandler detailUIHandler, ZPlatformOnNavigationHandler navigationHandler) {
        super.initialize(bundle, onSuccess, onFail, detailUIHandler, navigationHandler);
        userId = bundle == null ? null : bundle.getString("userData");
        detailUIHandler.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.container);
        onSuccess.invoke();
    }

    /** The user's activity: their posts, listed by the topic list for one user ("userId"). */
    @Override
    public ArrayList<ZPlatformPageContentPatternData> getZPlatformViewPagerData(String recordId, String fieldName) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        ArrayList<ZPlatformPageContentPatternData> pages = new ArrayList<>();
        pages.add(new ZPlatformPageContentPatternData("posts", "communityTopicChildListScreen", bundle,
                getDeskCommonUtil().getString(getContext(), R.string.DeskPortal_Community_Label_posts)));
        return pages;
    }

    @Override
    public void getZPlatformHeaderData(
            Function1<? super ZPlatformContentPatternData, Unit> onHeaderSuccess,
            Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, Unit> onFail
    ) {
        // The activity page's own header carries no data: it is ready at once, and its posts load in their page.
        onHeaderSuccess.invoke(new ZPlatformContentPatternData(""));
    }

    /**
     * The context goes straight to ZDPortalDetailsBinder; the user's id comes with initialize.
     */
    public UserActivityBinder(Context c) {
        super(c, null);
    }
}
