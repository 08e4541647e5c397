/*
 * Fetches the score boards of a community user with an authenticated request. Unlike the sibling
 * requests, when the base run leaves an exception it writes that exception's message through the
 * SDK logger before returning. It still calls neither the network nor the score-board callback in
 * that case. Otherwise a success is cast to ASAPScoreBoards for onScoreBoardDownloaded, and errors
 * go to onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.ZohoDeskPortalSDK;
import com.zoho.desk.asap.api.response.ASAPScoreBoards;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class ScoreBoardsRequest extends DeskBaseAPIRepository.BaseRequest {
    public final String userId;
    public final ZDPortalCallback.ScoreBoardCallback scoreBoardCallback;

    public ScoreBoardsRequest(CommunityRepository2 repository, HashMap<String, String> params, ZDPortalCallback asapCallback, String userId, ZDPortalCallback.ScoreBoardCallback scoreBoardCallback) {
        // Binds the request to its CommunityRepository2, which the inner BaseRequest requires.
        repository.super(params, asapCallback);
        this.userId = userId;
        this.scoreBoardCallback = scoreBoardCallback;
    }

    @Override
    public void run() {
        super.run();
        if (exception != null) {
            ZohoDeskPortalSDK.Logger.checkAndLogMessage(exception.getErrorMsg());
            return;
        }

        DeskBaseAPIRepository.networkInterface.getScoreBoards(userId, params, authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                scoreBoardCallback.onScoreBoardDownloaded((ASAPScoreBoards) response);
            }

            @Override
            public void onError(ZDPortalException exception) {
                scoreBoardCallback.onException(exception);
            }
        });
    }
}
