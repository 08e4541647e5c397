/*
 * Follows or unfollows a community topic. After the base run leaves no exception, isFollow chooses
 * the endpoint, and the call is enqueued with a FollowTopicListener holding this request.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;

import java.util.HashMap;

public class FollowTopicRequest extends DeskBaseAPIRepository.BaseRequest {
    public final boolean isFollow;
    public final String topicId;
    public final ZDPortalCallback.CommunityFollowCallback callback;

    public FollowTopicRequest(CommunityRepository repository, HashMap<String, String> defaultParams, ZDPortalCallback portalCallback, boolean isFollow, String topicId, ZDPortalCallback.CommunityFollowCallback callback){
        repository.super(defaultParams, portalCallback);
        this.isFollow = isFollow;
        this.topicId = topicId;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        // Past this check, true isFollow calls followTopic and false calls unfollowTopic, each
        // with topicId, params and authToken.
        if(exception != null) {
            return;
        }
        (!isFollow ? DeskBaseAPIRepository.networkInterface.unfollowTopic(topicId, params, authToken) : DeskBaseAPIRepository.networkInterface.followTopic(topicId, params, authToken)).enqueue(new FollowTopicListener(this));
    }
}
