/*
 * Searches community topics and returns the matches to a CommunityTopicsCallback as a
 * DeskTopicsList. No search text is stored here, so the only data the call gets are the inherited
 * params and authToken. run() first performs the base request and aborts the search if that set
 * exception.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.DeskTopicsList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class CommunityTopicsSearchRepository extends DeskBaseAPIRepository.BaseRequest {

    public final ZDPortalCallback.CommunityTopicsCallback callback;

    public CommunityTopicsSearchRepository(final CommunityRepository communityRepository,
                              HashMap<String, Object> extraParams,
                              ZDPortalCallback zdPortalCallback,
                              final ZDPortalCallback.CommunityTopicsCallback callback) {
        // communityRepository is the enclosing instance of the inner BaseRequest, and a null value
        // throws NullPointerException.
        communityRepository.super(extraParams, zdPortalCallback);
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        // If the base step failed, the search is never sent and callback is not invoked from here.
        if(exception != null) {
            return;
        }

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                // The cast throws ClassCastException unless the result is a DeskTopicsList.
                callback.onCommunityTopicsDownloaded((DeskTopicsList) object);
            }

            @Override
            public void onException(ZDPortalException exception) {
                callback.onException(exception);
            }
        };
        // The result comes back only through apiCallback, since run() returns nothing.
        DeskBaseAPIRepository.networkInterface.searchCommunityTopics(params, authToken).enqueue(apiCallback);
    }
}
