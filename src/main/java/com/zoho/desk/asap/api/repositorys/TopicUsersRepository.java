/*
 * Lists the users tied to one community topic and passes them as an ASAPUsersList to a
 * UsersCallback. The topic id is stored at construction and sent before the inherited params and
 * authToken. The base run() must finish without setting exception before the request is queued.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPUsersList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class TopicUsersRepository extends DeskBaseAPIRepository.BaseRequest {

    public final ZDPortalCallback.UsersCallback callback;
    public final String topicId;

    public TopicUsersRepository(final CommunityRepository communityRepository,
                        HashMap<String, Object> extraParams,
                        ZDPortalCallback zdPortalCallback, String topicId,
                        final ZDPortalCallback.UsersCallback callback) {
        // communityRepository becomes the enclosing instance of BaseRequest, and passing null
        // throws NullPointerException.
        communityRepository.super(extraParams, zdPortalCallback);
        this.topicId = topicId;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        // If the base run set exception, run() stops and callback is not told.
        if(exception != null) {
            return;
        }

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onSuccess(Object usersList) {
                // Throws ClassCastException unless the response is an ASAPUsersList.
                callback.onUsersDownloaded((ASAPUsersList) usersList);
            }

            @Override
            public void onException(ZDPortalException exception) {
                callback.onException(exception);
            }
        };
        // topicId is forwarded unchecked, and UsersRepository reports through the same
        // UsersCallback method.
        DeskBaseAPIRepository.networkInterface.getTopicUsers(topicId, params, authToken).enqueue(apiCallback);
    }
}
