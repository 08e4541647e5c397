/*
 * Downloads the comments of one community topic and hands them to a CommunityTopicCommentsCallback
 * as a raw List. After the base step has run, and only when no exception is set, the topic id and
 * params go to getCommunityTopicComments together with the authToken.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;
import java.util.List;

public class CommunityTopicCommentsRequest extends DeskBaseAPIRepository.BaseRequest {

    public final String topicId;
    public final ZDPortalCallback.CommunityTopicCommentsCallback callback;

    public CommunityTopicCommentsRequest(CommunityRepository repository, HashMap params, ZDPortalCallback asapCallback, String topicId, ZDPortalCallback.CommunityTopicCommentsCallback callback) {
        repository.super(params, asapCallback);
        this.topicId = topicId;
        this.callback = callback;

    }

    @Override
    public void run() {
        super.run();
        if (exception != null) return;
        DeskBaseAPIRepository.networkInterface.getCommunityTopicComments(topicId, params,authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object apiResponse) {
                // Only the List type is checked by this raw cast, so the element type is whatever
                // the network layer produced.
                callback.onCommunityTopicCommentsDownloaded((List) apiResponse);
            }
            @Override
            public void onError(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }

}
