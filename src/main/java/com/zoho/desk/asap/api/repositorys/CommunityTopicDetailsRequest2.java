/*
 * Fetches the details of one community topic and hands them to a CommunityTopicDetailsCallback.
 * Unlike the id-taking requests, it passes no topic id to the network call. The query is carried
 * entirely by params together with authToken. The base run comes first, and a non-null exception
 * afterwards ends the request before anything is enqueued.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.CommunityTopic;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class CommunityTopicDetailsRequest2 extends DeskBaseAPIRepository.BaseRequest {

    public final ZDPortalCallback.CommunityTopicDetailsCallback topicDetailsCallback;

    public CommunityTopicDetailsRequest2(final CommunityRepository repository, HashMap params, ZDPortalCallback asapCallback, final ZDPortalCallback.CommunityTopicDetailsCallback callback) {
        repository.super(params, asapCallback);
        this.topicDetailsCallback = callback;
    }

    @Override
    public void run() {
        super.run();
        if (this.exception != null) {
            return;
        }

        // Which topic is fetched depends only on what the caller put into params, since no other
        // identifier is passed.
        DeskBaseAPIRepository.networkInterface.getCommunityTopicDetails(this.params, this.authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to CommunityTopic; a response of another type throws
                // ClassCastException in onSuccess.
                CommunityTopic topic = (CommunityTopic) result;
                CommunityTopicDetailsRequest2.this.topicDetailsCallback.onCommunityTopicDetailsDownloaded(topic);
            }

            @Override
            public void onError(ZDPortalException ex) {
                CommunityTopicDetailsRequest2.this.topicDetailsCallback.onException(ex);
            }
        });
    }

}
