/*
 * Queues a request whose only inputs are the inherited params and authToken, and only after the
 * base run() has finished without setting exception. Success and failure both reach the single
 * CommunityCategoriesCallback held in callback. Nothing is returned from run(), so results arrive
 * only through that callback.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.CommunityCategoriesList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

/**
 * Fetches community categories and reports them to callback as one CommunityCategoriesList.
 */
public class CommunityCategoriesRepository extends DeskBaseAPIRepository.BaseRequest {

    public final ZDPortalCallback.CommunityCategoriesCallback callback;

    public CommunityCategoriesRepository(final CommunityRepository communityRepository,
                            HashMap<String, Object> extraParams,
                            ZDPortalCallback zdPortalCallback,
                            final ZDPortalCallback.CommunityCategoriesCallback callback) {
        // Qualified super call: communityRepository is the enclosing instance of the inner
        // BaseRequest, so it must not be null.
        communityRepository.super(extraParams, zdPortalCallback);
        this.callback = callback;
    }

    @Override
    public void run() {
        // Must precede the exception check, which inspects the state this call leaves.
        super.run();
        // An exception left by the base run ends the request silently, and callback hears nothing
        // from here.
        if(exception != null) {
            return;
        }

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // The cast throws ClassCastException if the response has another type.
                callback.onCommunityCategoriesDownloaded((CommunityCategoriesList) response);
            }

            @Override
            public void onException(ZDPortalException exception) {
                callback.onException(exception);
            }
        };
        DeskBaseAPIRepository.networkInterface.getCommunityCategories(params, authToken).enqueue(apiCallback);
    }
}
