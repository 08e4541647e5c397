/*
 * Downloads users for the given categId and delivers them as an ASAPUsersList to a UsersCallback.
 * run lets the base request act first and returns if an exception is set. Otherwise it enqueues
 * getUsers with categId, params and authToken.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPUsersList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class UsersRequest extends DeskBaseAPIRepository.BaseRequest {

    public final String categId;
    public final ZDPortalCallback.UsersCallback callback;

    public UsersRequest(CommunityRepository repository, HashMap params, ZDPortalCallback asapCallback, String categId, ZDPortalCallback.UsersCallback callback) {
        repository.super(params, asapCallback);
        this.categId = categId;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        if (exception != null) return;
        DeskBaseAPIRepository.networkInterface.getUsers(categId, params,authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object apiResponse) {
                // If the parsed response is not an ASAPUsersList, the cast throws here rather than
                // reaching onException.
                callback.onUsersDownloaded((ASAPUsersList) apiResponse);
            }
            @Override
            public void onError(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
