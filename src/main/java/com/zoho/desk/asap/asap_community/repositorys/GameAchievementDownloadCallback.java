/*
 * Routes the portal's game achievement callback into two Kotlin functions: a downloaded
 * achievement goes straight to onSuccess and an exception goes straight to onError, with nothing
 * stored or transformed.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPGameAchievement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class GameAchievementDownloadCallback implements ZDPortalCallback.GameAchievementCallback {
    public final Function1<ZDPortalException, Unit> onError;
    public final Function1<ASAPGameAchievement, Unit> onSuccess;

    public GameAchievementDownloadCallback(Function1<? super ZDPortalException, Unit> onError,
            Function1<? super ASAPGameAchievement, Unit> onSuccess) {
        // These unchecked casts only remove the wildcard variance, and erased generics mean no
        // runtime type check occurs.
        this.onError = (Function1<ZDPortalException, Unit>) onError;
        this.onSuccess = (Function1<ASAPGameAchievement, Unit>) onSuccess;
    }

    @Override
    public void onException(ZDPortalException exception) {
        onError.invoke(exception);
    }

    @Override
    public void onGameAchievementDownloaded(ASAPGameAchievement gameAchievement) {
        onSuccess.invoke(gameAchievement);
    }

}
