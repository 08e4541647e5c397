/*
 * Fetches community topics with the inherited params and authToken and delivers them as a
 * DeskTopicsList. The class reports through the same CommunityTopicsCallback method as the by-id
 * and search variants, so a listener cannot tell these requests apart by the method it receives.
 * The base run() goes first, and an exception it leaves cancels the call.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.DeskTopicsList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class CommunityTopicsRepository extends DeskBaseAPIRepository.BaseRequest {

    public final ZDPortalCallback.CommunityTopicsCallback callback;

    public CommunityTopicsRepository(final CommunityRepository communityRepository,
                                                             HashMap<String, Object> extraParams,
                                                             ZDPortalCallback zdPortalCallback,
                                                             final ZDPortalCallback.CommunityTopicsCallback callback) {
        // Qualified super call: communityRepository becomes the enclosing instance, so passing
        // null throws NullPointerException.
        communityRepository.super(extraParams, zdPortalCallback);
        this.callback = callback;
    }

    @Override
    public void run() {
        // Runs the shared setup, and its outcome is read through exception on the next line.
        super.run();
        // Without braces, only the return belongs to this if.
        if(exception != null)
            return;

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                // Throws ClassCastException for a response that is not a DeskTopicsList.
                callback.onCommunityTopicsDownloaded((DeskTopicsList) object);
            }

            @Override
            public void onException(ZDPortalException exception) {
                callback.onException(exception);
            }
        };
        DeskBaseAPIRepository.networkInterface.getCommunityTopics(params, authToken).enqueue(apiCallback);
    }
}
