/*
 * Delivers a downloaded page of portal users to onSuccess with a flag saying whether the page was
 * full. An empty page instead sends a ZDPortalException with code 104 to onFailure. The list is
 * passed on as received, without conversion.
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

public final class UsersCallback implements ZDPortalCallback.UsersCallback {
    public final Function2<List<? extends ASAPUser>, Boolean, Unit> onSuccess;
    public final Function1<ZDPortalException, Unit> onFailure;

    @Override
    public void onException(ZDPortalException exception) {
        this.onFailure.invoke(exception);
    }

    public UsersCallback(Function2<? super List<? extends ASAPUser>, ? super Boolean, Unit> onSuccess, Function1<? super ZDPortalException, Unit> onFailure) {
        this.onSuccess = (Function2<List<? extends ASAPUser>, Boolean, Unit>) (Function2) onSuccess;
        this.onFailure = (Function1<ZDPortalException, Unit>) onFailure;
    }

    @Override
    public void onUsersDownloaded(ASAPUsersList usersList) {
        if (!usersList.getData().isEmpty()) {
            // The flag is true only for exactly 25 users: 25 gives true and 10 gives false.
            // getData is read without a null check, so it must be non-null.
            this.onSuccess.invoke(usersList.getData(), usersList.getData().size() == 25);
        } else {
            this.onFailure.invoke(new ZDPortalException(104, "No data"));
        }
    }
}
