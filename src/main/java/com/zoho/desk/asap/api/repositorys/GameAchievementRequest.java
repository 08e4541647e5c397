/*
 * Fetches game achievement data for a user id. If exception is set after super.run(), its error
 * message is logged and no callback fires; otherwise the result goes to
 * onGameAchievementDownloaded and a network error to onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.ZohoDeskPortalSDK;
import com.zoho.desk.asap.api.response.ASAPGameAchievement;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class GameAchievementRequest extends DeskBaseAPIRepository.BaseRequest{

    public final ZDPortalCallback.GameAchievementCallback callback;
    public final String userId;

    public GameAchievementRequest(CommunityRepository2 repository, HashMap params, ZDPortalCallback callback, String userId,
                           ZDPortalCallback.GameAchievementCallback achievementCallback){
        // Qualified super call: the CommunityRepository2 instance becomes the enclosing object of
        // the inner BaseRequest.
        repository.super(params, callback);
        this.userId = userId;
        this.callback = achievementCallback;
    }

    @Override
    public void run() {
        super.run();
        if(this.exception != null){
            // The failure is only logged; the achievement callback is not told about it.
            ZohoDeskPortalSDK.Logger.checkAndLogMessage(exception.getErrorMsg());
        } else{
            DeskBaseAPIRepository.networkInterface.getGameAchievement(userId, params, authToken).enqueue(new ApiCallback() {

                @Override
                public void onSuccess(Object data) {
                    // This throws ClassCastException if the result is not an ASAPGameAchievement.
                    ASAPGameAchievement gameAchievement = (ASAPGameAchievement) data;
                    callback.onGameAchievementDownloaded(gameAchievement);
                }

                @Override
                public void onError(ZDPortalException exception) {
                    callback.onException(exception);
                }
            });
        }
    }
}
