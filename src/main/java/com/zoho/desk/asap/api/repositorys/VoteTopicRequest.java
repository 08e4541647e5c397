/*
 * Casts a vote on a community topic. After the base run leaves no exception, it enqueues voteTopic
 * with topicId, params and authToken. Success ignores the response body and calls onTopicVoted;
 * failure hands the ZDPortalException to onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class VoteTopicRequest extends DeskBaseAPIRepository.BaseRequest {
    public final String topicId;
    public final ZDPortalCallback.CommunityVoteTopicCallback callback;

    public VoteTopicRequest(CommunityRepository communityRepository, HashMap<String, String> defaultParams, ZDPortalCallback portalCallback, String topicId, ZDPortalCallback.CommunityVoteTopicCallback callback) {
        communityRepository.super(defaultParams, portalCallback);
        this.topicId = topicId;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        if(exception != null) {
            return;
        }
        // The endpoint returns a raw ResponseBody that is never read, so success carries no data
        // beyond the callback firing.
        DeskBaseAPIRepository.networkInterface.voteTopic(topicId, params, authToken).enqueue(new ApiCallback<okhttp3.ResponseBody>() {
            @Override
            public void onSuccess(okhttp3.ResponseBody response) {
                callback.onTopicVoted();
            }

            @Override
            public void onFailure(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
