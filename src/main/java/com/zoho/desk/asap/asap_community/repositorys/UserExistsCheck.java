/*
 * A no-argument Kotlin lambda that reports through callback whether userId appears in the
 * repository's cached users list. It scans the list linearly. It calls callback with true on the
 * first entry with a matching id, and with false when the cache, its data or a match is missing.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.zoho.desk.asap.api.response.ASAPUser;
import com.zoho.desk.asap.api.response.ASAPUsersList;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UserExistsCheck extends Lambda<Unit> implements Function0<Unit> {
    public final CommunityRepository repository;
    public final String userId;
    public final Function1<Boolean, Unit> callback;

    @Override
    public Unit invoke() {

        // returnValue stays null until a match is reported, and that null is what triggers the
        // false call below; this depends on callback returning a non-null Unit.
        Unit returnValue = null;
        ASAPUsersList usersList = repository.usersList;
        if(usersList != null){
            Iterable<ASAPUser> usersArr = usersList.getData();
            if(usersArr!=null){
                ASAPUser matchedUser = null;
                Iterator<ASAPUser> iterator = usersArr.iterator();
                while (iterator.hasNext()) {
                    ASAPUser user = iterator.next();
                    // Intrinsics.areEqual is null-safe, so a null userId matches a user whose id
                    // is also null.
                    if (Intrinsics.areEqual(user.getId(), userId)) {
                        matchedUser = user;
                        break;
                    }
                }
                if(matchedUser != null){
                    returnValue = callback.invoke(true);
                }
            }
        }
        if(returnValue == null){
            returnValue = callback.invoke(false);
        }

        return returnValue;
    }

    public UserExistsCheck(CommunityRepository repository, String userId, Function1<? super Boolean, Unit> callback) {
        // The 0 passed to Lambda is its arity, matching Function0.
        super(0);
        this.repository = repository;
        this.userId = userId;
        this.callback = (Function1<Boolean, Unit>) callback;
    }
}
