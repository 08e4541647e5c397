/*
 * Passes a page of downloaded users to onSuccess together with a flag saying whether more pages
 * may exist, and forwards portal exceptions to onError.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPUser;
import com.zoho.desk.asap.api.response.ASAPUsersList;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class UsersPageCallback implements ZDPortalCallback.UsersCallback {
    public final Function2<List<? extends ASAPUser>, Boolean, Unit> onSuccess;
    public final int pageSize;
    public final Function1<ZDPortalException, Unit> onError;

    public UsersPageCallback(Function2<? super List<? extends ASAPUser>, ? super Boolean, Unit> onSuccess,
            int pageSize,
            Function1<? super ZDPortalException, Unit> onError) {
        this.onSuccess = (Function2<List<? extends ASAPUser>, Boolean, Unit>) (Function2) onSuccess;
        this.pageSize = pageSize;
        this.onError = (Function1<ZDPortalException, Unit>) onError;
    }

    @Override
    public void onUsersDownloaded(ASAPUsersList usersList) {
        // A null response ends silently, and neither onSuccess nor onError is called.
        if (usersList != null) {
            onSuccess.invoke(
                    usersList.getData(),
                    pageSize != 5 && usersList.getData().size() == pageSize
            );
        }
    }

    @Override
    public void onException(ZDPortalException exception) {
        onError.invoke(exception);
    }
}
