/*
 * Forwards a downloaded users list to onSuccess when it has entries and otherwise reports a code
 * 104 "No data" error through StringHelpers.deliverApiError. Portal exceptions pass to onError
 * directly.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPUser;
import com.zoho.desk.asap.api.response.ASAPUsersList;
import app.util.text.StringHelpers;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UsersDownloadCallback implements ZDPortalCallback.UsersCallback {
    public final Function1<List<? extends ASAPUser>, Unit> onSuccess;
    public final Function1<ZDPortalException, Unit> onError;

    public UsersDownloadCallback(Function1<? super List<? extends ASAPUser>, Unit> onSuccess,
            Function1<? super ZDPortalException, Unit> onError) {
        this.onSuccess = (Function1<List<? extends ASAPUser>, Unit>) (Function1) onSuccess;
        this.onError = (Function1<ZDPortalException, Unit>) onError;
    }

    @Override
    public void onUsersDownloaded(ASAPUsersList usersList) {
        // An empty list is treated as an error rather than an empty success, and a non-empty list
        // is handed on as the same list object returned by getData.
        if (usersList.getData().isEmpty()) {
            StringHelpers.deliverApiError(104, "No data", onError);
        } else {
            onSuccess.invoke(usersList.getData());
        }
    }

    @Override
    public void onException(ZDPortalException exception) {
        onError.invoke(exception);
    }
}
