/*
 * Repository whose one shown operation follows or unfollows a community user by handing a
 * FollowUserRequest to the base class's authenticated send.
 */
package com.zoho.desk.asap.api.repositorys;

import android.content.Context;

import com.zoho.desk.asap.api.ZDPortalCallback;

import java.util.HashMap;

public class CommunityRepository2 extends DeskBaseAPIRepository {

    public static CommunityRepository2 instance;

    public CommunityRepository2(Context context) {
        super(context);
    }

    public void setFollowStatus(final ZDPortalCallback.CommunityFollowCallback callback, final String userId, final boolean isFollow, final HashMap<String, String> params) {
        // The same callback is passed both as the generic callback and as the follow callback.
        this.sendAuthenticatedAPI(new FollowUserRequest(this, params, callback, isFollow, userId, callback));
    }
}
