/*
 * Adapts the portal's comment-delete callback to two Kotlin functions: onSuccess runs with no
 * arguments when the comment is deleted, and onFailure receives the exception otherwise. No local
 * data is touched here.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DeleteCommentCallback implements ZDPortalCallback.CommentDeleteCallback {
    public final Function0<Unit> onSuccess;
    public final Function1<ZDPortalException, Unit> onFailure;

    public DeleteCommentCallback(Function0<Unit> onSuccess, Function1<? super ZDPortalException, Unit> onFailure) {
        this.onSuccess = onSuccess;
        this.onFailure = (Function1<ZDPortalException, Unit>) onFailure;
    }

    @Override
    public void onCommentDeleted() {
        this.onSuccess.invoke();
    }

    @Override
    public void onException(ZDPortalException exception) {
        this.onFailure.invoke(exception);
    }
}
