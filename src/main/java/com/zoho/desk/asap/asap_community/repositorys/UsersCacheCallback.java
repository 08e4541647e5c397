/*
 * Stores a downloaded users list on the repository's usersList field and then runs onComplete. On
 * an exception it reports FALSE through onResult instead. Success never calls onResult and failure
 * never calls onComplete.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPUsersList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class UsersCacheCallback implements ZDPortalCallback.UsersCallback {
    public final Function1<Boolean, Unit> onResult;
    public final CommunityRepository cache;
    public final Function0<Unit> onComplete;

    public UsersCacheCallback(Function1<? super Boolean, Unit> onResult,
            CommunityRepository cache,
            Function0<Unit> onComplete) {
        this.onResult = (Function1<Boolean, Unit>) onResult;
        this.cache = cache;
        this.onComplete = onComplete;
    }

    @Override
    public void onUsersDownloaded(ASAPUsersList usersList) {
        // The list is stored before onComplete runs, so the continuation can already read it from
        // the repository.
        cache.usersList = usersList;
        onComplete.invoke();
    }

    @Override
    public void onException(ZDPortalException exception) {
        onResult.invoke(Boolean.FALSE);
    }

}
