/*
 * After the server confirms a follow change for a user, edits the repository's cached users list
 * in place and then calls onSuccess. When isFollowing is false, the first entry with a matching id
 * is removed. When it is true, a new ASAPUser holding only the id is appended. If the cache or its
 * data is null, only onSuccess runs.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPUser;
import com.zoho.desk.asap.api.response.ASAPUsersList;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class UserFollowCallback implements ZDPortalCallback.CommunityFollowCallback {
    public final Function1<ZDPortalException, Unit> onFailure;
    public final CommunityRepository repository;
    public final Function0<Unit> onSuccess;
    public final boolean isFollowing;
    public final String userId;

    @Override
    public void onFollowSuccess() {
        ASAPUsersList usersList = this.repository.usersList;
        if (usersList != null) {
            ArrayList<ASAPUser> users = usersList.getData();
            if (users != null) {
                if (!this.isFollowing) {
                    ASAPUser user = null;
                    Iterator<ASAPUser> iterator = users.iterator();
                    while (iterator.hasNext()) {
                        ASAPUser candidate = iterator.next();
                        if (Intrinsics.areEqual(candidate.getId(), this.userId)) {
                            user = candidate;
                            break;
                        }
                    }
                    // Only the object found first is removed, so later entries with the same id
                    // stay in the list.
                    users.remove(user);
                } else {
                    String userId = this.userId;
                    ASAPUser user = new ASAPUser();
                    user.setId(userId);
                    // No duplicate check is made, so repeated calls append the same id again; the
                    // new entry carries only the id, and its other fields keep the ASAPUser
                    // defaults.
                    users.add(user);
                }
            }
        }
        this.onSuccess.invoke();
    }

    public UserFollowCallback(Function1<? super ZDPortalException, Unit> onFailure, CommunityRepository repository, Function0<Unit> onSuccess, boolean isFollowing, String userId) {
        this.onFailure = (Function1<ZDPortalException, Unit>) onFailure;
        this.repository = repository;
        this.onSuccess = onSuccess;
        this.isFollowing = isFollowing;
        this.userId = userId;
    }

    @Override
    public void onException(ZDPortalException exception) {
        this.onFailure.invoke(exception);
    }
}
