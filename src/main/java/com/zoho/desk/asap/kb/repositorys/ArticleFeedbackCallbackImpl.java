/*
 * Forwards the feedback-post result to two functions: success calls onSuccessAction with no
 * arguments, and an exception is passed unchanged to onFailureAction.
 */
package com.zoho.desk.asap.kb.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ArticleFeedbackCallbackImpl implements ZDPortalCallback.ArticleFeedbackCallback {

    private final Function0<Unit> onSuccessAction;
    private final Function1<ZDPortalException, Unit> onFailureAction;

    public ArticleFeedbackCallbackImpl(Function0<Unit> onSuccessAction, Function1<? super ZDPortalException, Unit> onFailureAction){
        this.onSuccessAction = onSuccessAction;
        this.onFailureAction = (Function1<ZDPortalException, Unit>) onFailureAction;
    }

    @Override
    public void onException(ZDPortalException zdPortalException) {
        onFailureAction.invoke(zdPortalException);
    }

    @Override
    public void onFeedbackPosted() {
        onSuccessAction.invoke();
    }
}
