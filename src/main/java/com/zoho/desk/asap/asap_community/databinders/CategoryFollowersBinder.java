/*
 * Loads the followers of one community category, a page at a time, for a participants list.
 * initialize reads the category id from the bundle and falls back to "-1". triggerDataFetch then
 * requests up to 25 followers starting at the list's current offset. It routes the reply through a
 * UsersCallback to the success or failure function it was given.
 */
package com.zoho.desk.asap.asap_community.databinders;

import android.content.Context;
import android.os.Bundle;

import com.zoho.desk.asap.api.ZDPortalCommunityAPI;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPUser;
import com.zoho.desk.asap.asap_community.R;
import com.zoho.desk.asap.asap_community.repositorys.UsersCallback;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.HashMap;
import java.util.List;

public final class CategoryFollowersBinder extends ParticipantsListBinder {
    public String categId = "-1";

    @Override
    public void triggerDataFetch(
            Function2<? super List<? extends ASAPUser>, ? super Boolean, Unit> onSuccess,
            Function1<? super ZDPortalException, Unit> onFailure
    ) {
        // The empty-list message is set before each fetch, so a category with no followers shows
        // the no-followers header and an empty description.
        setNoDataErrorHeaderRes(R.string.DeskPortal_Errormsg_no_followers);
        setNoDataErrorDescRes("");
        String categId = this.categId;
        int fromIdx = getFromIdx();
        HashMap<String, String> params = new HashMap<>();
        params.put("from", String.valueOf(fromIdx));
        params.put("limit", "25");
        ZDPortalCommunityAPI.getCategoryFollowers(categId, new UsersCallback(onSuccess, onFailure), params);
    }

    @Override
    public void initialize(
            Bundle bundle, Function0<Unit> onSuccess,
            Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, Unit> onFail,
            ZPlatformOnListUIHandler listUIHandler, ZPlatformOnNavigationHandler navigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler);
        // Reset on every initialize so an id from an earlier bundle never carries over; a missing
        // bundle or key leaves "-1".
        this.categId = "-1";
        if (bundle != null) {
            String string = bundle.getString("communityCategId", "-1");
            if (string == null)
                string = "-1";
            this.categId = string;
        }
    }

    public CategoryFollowersBinder(Context c) {
        super(c);
    }
}
