/*
 * Fetches a list of users with only the inherited params and authToken and passes it as an
 * ASAPUsersList to a UsersCallback. It uses the same callback method as the topic-users request,
 * so a shared listener cannot tell the two apart. The base run() goes first, and an exception it
 * leaves cancels the call.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPUsersList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class UsersRepository extends DeskBaseAPIRepository.BaseRequest {

    public final ZDPortalCallback.UsersCallback callback;

    public UsersRepository(final CommunityRepository communityRepository,
                              HashMap<String, Object> extraParams,
                              ZDPortalCallback zdPortalCallback,
                              final ZDPortalCallback.UsersCallback callback) {
        // Qualified super call: communityRepository is the enclosing instance, so null throws
        // NullPointerException.
        communityRepository.super(extraParams, zdPortalCallback);
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        // On a base-run failure run() stops here, and callback gets nothing.
        if(exception != null) {
            return;
        }

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // The cast fails with ClassCastException for any other response type.
                callback.onUsersDownloaded((ASAPUsersList) response);
            }

            @Override
            public void onException(ZDPortalException exception) {
                callback.onException(exception);
            }
        };
        DeskBaseAPIRepository.networkInterface.getUsers(params, authToken).enqueue(apiCallback);
    }
}
