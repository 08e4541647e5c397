/*
 * Forwards both outcomes of a scoreboard download to caller-supplied Kotlin functions: the
 * scoreboards object goes to onSuccess and a portal exception goes to onError. Each outcome
 * produces one call, with no caching or conversion.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPScoreBoards;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A scoreboard callback to collect result and send as a lambda
 */
public final class ScoreBoardDownloadCallback implements ZDPortalCallback.ScoreBoardCallback {
    public final Function1<ZDPortalException, Unit> onError;
    public final Function1<ASAPScoreBoards, Unit> onSuccess;

    public ScoreBoardDownloadCallback(Function1<? super ZDPortalException, Unit> onError,
            Function1<? super ASAPScoreBoards, Unit> onSuccess) {
        // Casting away the wildcards is unchecked, and the stored fields are the same function
        // objects that were passed in.
        this.onError = (Function1<ZDPortalException, Unit>) onError;
        this.onSuccess = (Function1<ASAPScoreBoards, Unit>) onSuccess;
    }

    @Override
    public void onException(ZDPortalException exception) {
        onError.invoke(exception);
    }

    @Override
    public void onScoreBoardDownloaded(ASAPScoreBoards scoreBoard) {
        onSuccess.invoke(scoreBoard);
    }

}
