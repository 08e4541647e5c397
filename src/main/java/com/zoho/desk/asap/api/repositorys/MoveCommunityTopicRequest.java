/*
 * Moves a community topic to another category. The topic id goes to the call directly, the target
 * category travels in a one-property JSON object, and success is reported with no data.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class MoveCommunityTopicRequest extends DeskBaseAPIRepository.BaseRequest{

    public final String categoryId;
    public final String topicId;
    public final ZDPortalCallback.CommunityMoveTopicCallback callback;

    public MoveCommunityTopicRequest(CommunityRepository repository, HashMap params, ZDPortalCallback callback,
                              String categoryId, String topicId, ZDPortalCallback.CommunityMoveTopicCallback topicCallback){
        repository.super(params, callback);
        this.categoryId = categoryId;
        this.topicId = topicId;
        this.callback = topicCallback;
    }

    @Override
    public void run() {
        super.run();
        // After super.run(), a set exception stops the move before the JSON object is built.
        if(this.exception != null){
            return;
        }
        com.google.gson.JsonObject comment = new com.google.gson.JsonObject();
        // With categoryId "42" the object becomes {"categoryId":"42"}; Gson stores a null
        // categoryId as JSON null.
        comment.addProperty("categoryId", categoryId);
        DeskBaseAPIRepository.networkInterface.moveCommunityTopic(topicId, comment, params, authToken).enqueue(new ApiCallback() {

            @Override
            public void onSuccess(Object data) {
                // The cast still throws ClassCastException if the result is not a ResponseBody,
                // and onTopicMoved is then skipped.
                okhttp3.ResponseBody response = (okhttp3.ResponseBody) data;
                callback.onTopicMoved();
            }

            @Override
            public void onError(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
