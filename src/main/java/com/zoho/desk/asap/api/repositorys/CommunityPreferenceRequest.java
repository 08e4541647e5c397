/*
 * Downloads the community preference settings. run defers to the base request first and quits if
 * an exception was recorded there. Otherwise it enqueues getCommunityPreference with the inherited
 * params and authToken and routes the parsed CommunityPreference or the failure to the
 * CommunityPreferenceCallback.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.CommunityPreference;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class CommunityPreferenceRequest extends DeskBaseAPIRepository.BaseRequest {

    public final ZDPortalCallback.CommunityPreferenceCallback callback;

    public CommunityPreferenceRequest(CommunityRepository communityRepository, HashMap<String, String> defaultParams, ZDPortalCallback callback, ZDPortalCallback.CommunityPreferenceCallback communityPreferenceCallback) {
        // The qualified super call binds this inner BaseRequest subclass to the given repository
        // as its enclosing instance; the generic callback goes up to the base and the typed one is
        // kept for results.
        communityRepository.super(defaultParams, callback);
        this.callback = communityPreferenceCallback;
    }

    @Override
    public void run() {
        super.run();
        if(exception != null) {
            return;
        }
        DeskBaseAPIRepository.networkInterface.getCommunityPreference(params, authToken).enqueue(new ApiCallback<CommunityPreference>() {
            @Override
            public void onSuccess(CommunityPreference response) {
                callback.onCommunityPreferenceDownloaded(response);
            }

            @Override
            public void onFailure(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
