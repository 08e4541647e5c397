/*
 * Forwards the outcome of moving a topic: onMoved runs with no arguments on success and onFailure
 * gets the exception otherwise. The local database is not updated here, unlike in the topic update
 * and vote callbacks.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MoveTopicCallback implements ZDPortalCallback.CommunityMoveTopicCallback {
    public final Function0<Unit> onMoved;
    public final Function1<ZDPortalException, Unit> onFailure;

    public MoveTopicCallback(Function0<Unit> onMoved, Function1<? super ZDPortalException, Unit> onFailure) {
        this.onMoved = onMoved;
        this.onFailure = (Function1<ZDPortalException, Unit>) onFailure;
    }

    @Override
    public void onException(ZDPortalException exception) {
        this.onFailure.invoke(exception);
    }

    @Override
    public void onTopicMoved() {
        this.onMoved.invoke();
    }
}
