/*
 * Passes a downloaded community user straight to onSuccess and an error to onFailure, with no
 * conversion or local storage. The constructor takes the failure function first, the reverse of
 * most of the other callbacks here, so arguments must be passed in that order.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPCommunityUser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UserCallback implements ZDPortalCallback.CommunityUserCallback {
    public final Function1<ZDPortalException, Unit> onFailure;
    public final Function1<ASAPCommunityUser, Unit> onSuccess;

    @Override
    public void onUserDownloaded(ASAPCommunityUser user) {
        this.onSuccess.invoke(user);
    }

    public UserCallback(Function1<? super ZDPortalException, Unit> onFailure, Function1<? super ASAPCommunityUser, Unit> onSuccess) {
        this.onFailure = (Function1<ZDPortalException, Unit>) onFailure;
        this.onSuccess = (Function1<ASAPCommunityUser, Unit>) onSuccess;
    }

    @Override
    public void onException(ZDPortalException exception) {
        this.onFailure.invoke(exception);
    }
}
