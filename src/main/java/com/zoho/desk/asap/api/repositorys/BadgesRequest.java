/*
 * When exception is non-null after super.run(), its error message goes to the SDK logger's
 * checkAndLogMessage and no callback fires. Otherwise the call goes out with userId, params and
 * auth token.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.ZohoDeskPortalSDK;
import com.zoho.desk.asap.api.response.ASAPBadges;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

/**
 * Fetches badges for a user id through CommunityRepository2. Results go to onBadgesDownloaded.
 */
public class BadgesRequest extends DeskBaseAPIRepository.BaseRequest{

    public final ZDPortalCallback.BadgesCallback callback;
    public final String userId;

    public BadgesRequest(CommunityRepository2 repository, HashMap params, ZDPortalCallback callback, String userId,
                  ZDPortalCallback.BadgesCallback badgeCallback){
        // Qualified super call: the CommunityRepository2 instance becomes the enclosing object of
        // the inner BaseRequest, and the general callback stays with the base.
        repository.super(params, callback);
        this.userId = userId;
        this.callback = badgeCallback;
    }

    @Override
    public void run() {
        super.run();
        if(this.exception != null){
            // The failure is only passed to the logger; the badges callback is not told about it.
            ZohoDeskPortalSDK.Logger.checkAndLogMessage(exception.getErrorMsg());
        } else{
            DeskBaseAPIRepository.networkInterface.getBadges(userId, params, authToken).enqueue(new ApiCallback() {

                @Override
                public void onSuccess(Object data) {
                    ASAPBadges badges = (ASAPBadges) data;
                    callback.onBadgesDownloaded(badges);
                }

                @Override
                public void onError(ZDPortalException exception) {
                    callback.onException(exception);
                }
            });
        }
    }
}
