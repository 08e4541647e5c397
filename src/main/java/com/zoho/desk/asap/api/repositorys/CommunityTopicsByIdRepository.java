/*
 * Requests community topics and forwards them as a DeskTopicsList to a CommunityTopicsCallback.
 * The class holds no id of its own: the request receives only the inherited params and authToken,
 * so whatever selects the topics has to be in params. run() first runs the base request and skips
 * the call when that set exception.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.DeskTopicsList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class CommunityTopicsByIdRepository extends DeskBaseAPIRepository.BaseRequest {

    public final ZDPortalCallback.CommunityTopicsCallback callback;

    public CommunityTopicsByIdRepository(final CommunityRepository communityRepository,
                            HashMap<String, Object> extraParams,
                            ZDPortalCallback zdPortalCallback,
                            final ZDPortalCallback.CommunityTopicsCallback callback) {
        // communityRepository is the enclosing instance for the inner BaseRequest, and a null
        // value throws NullPointerException.
        communityRepository.super(extraParams, zdPortalCallback);
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        // When the base run set exception, nothing is sent and callback is not notified here.
        if(exception != null) {
            return;
        }

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                // The cast fails at runtime unless the response is a DeskTopicsList.
                callback.onCommunityTopicsDownloaded((DeskTopicsList) object);
            }

            @Override
            public void onException(ZDPortalException exception) {
                callback.onException(exception);
            }
        };
        // run() returns without the result, which reaches callback only through apiCallback.
        DeskBaseAPIRepository.networkInterface.getCommunityTopicsById(params, authToken).enqueue(apiCallback);
    }
}
