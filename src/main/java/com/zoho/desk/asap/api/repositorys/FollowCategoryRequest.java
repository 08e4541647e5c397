/*
 * Follows or unfollows a community category. Once the base run leaves no exception, isFollow picks
 * the endpoint, and the call is enqueued with a FollowCategoryListener bound to this request,
 * which reads its callback.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;

import java.util.HashMap;

public class FollowCategoryRequest extends DeskBaseAPIRepository.BaseRequest {
    public final boolean isFollow;
    public final String categoryId;
    public final ZDPortalCallback.CommunityFollowCallback callback;

    public FollowCategoryRequest(CommunityRepository repository, HashMap<String, String> defaultParams, ZDPortalCallback portalCallback, boolean isFollow, String categoryId, ZDPortalCallback.CommunityFollowCallback callback){
        repository.super(defaultParams, portalCallback);
        this.isFollow = isFollow;
        this.categoryId = categoryId;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        // When no exception is left, true isFollow sends followCategory and false sends
        // unfollowCategory, both with categoryId, params and authToken.
        if(exception != null) {
            return;
        }
        (!isFollow ? DeskBaseAPIRepository.networkInterface.unfollowCategory(categoryId, params, authToken) : DeskBaseAPIRepository.networkInterface.followCategory(categoryId, params, authToken)).enqueue(new FollowCategoryListener(this));
    }
}
