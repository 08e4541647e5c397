/*
 * Follows or unfollows a community user depending on isFollow, and hands the outcome to
 * FollowUserResponseHandler, which reads this request's callback. Both directions share that
 * handler, so a successful unfollow also reports through onFollowSuccess.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;

import java.util.HashMap;

public class FollowUserRequest extends DeskBaseAPIRepository.BaseRequest {
    public final boolean isFollow;
    public final String userId;
    /**
     * Read directly by FollowUserResponseHandler when the call finishes.
     */
    public final ZDPortalCallback.CommunityFollowCallback callback;

    public FollowUserRequest(CommunityRepository2 repository, HashMap<String, String> params, ZDPortalCallback asapCallback, boolean isFollow, String userId, ZDPortalCallback.CommunityFollowCallback callback) {
        repository.super(params, asapCallback);
        this.isFollow = isFollow;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        // With an exception from the base run, neither network call is made.
        if (exception != null) {
            return;
        }

        // Unfollow when isFollow is false, otherwise follow
        (!isFollow ? DeskBaseAPIRepository.networkInterface.unfollowUser(userId, params, authToken)
                : DeskBaseAPIRepository.networkInterface.followUser(userId, params, authToken)).enqueue(new FollowUserResponseHandler(this));
    }
}
