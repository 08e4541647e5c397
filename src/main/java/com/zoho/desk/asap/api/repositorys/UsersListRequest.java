/*
 * Downloads a list of community users with an authenticated request driven only by params. run()
 * sends nothing if the base run left an exception. Otherwise a success is cast to ASAPUsersList
 * for onUsersDownloaded, and errors go to onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPUsersList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class UsersListRequest extends DeskBaseAPIRepository.BaseRequest {

    public final ZDPortalCallback.UsersCallback usersCallback;

    public UsersListRequest(CommunityRepository2 repository, HashMap<String, String> params, ZDPortalCallback asapCallback, ZDPortalCallback.UsersCallback usersCallback) {
        repository.super(params, asapCallback);
        this.usersCallback = usersCallback;
    }

    @Override
    public void run() {
        super.run();
        if (exception != null) {
            return;
        }

        // The middle argument of getUsers is fixed to true here, so callers cannot change it
        // through this request.
        DeskBaseAPIRepository.networkInterface.getUsers(params, true, authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                usersCallback.onUsersDownloaded((ASAPUsersList) response);
            }

            @Override
            public void onError(ZDPortalException exception) {
                usersCallback.onException(exception);
            }
        });
    }
}
