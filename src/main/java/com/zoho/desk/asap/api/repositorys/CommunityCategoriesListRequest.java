/*
 * Fetches community categories through getCommunityCategoriesList and delivers them as a
 * CommunityCategoriesList to a CommunityCategoriesCallback. The base step runs first. If an
 * exception is set, run ends before any call is enqueued, and this class then calls nothing on its
 * callback.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.CommunityCategoriesList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class CommunityCategoriesListRequest extends DeskBaseAPIRepository.BaseRequest {

    public final ZDPortalCallback.CommunityCategoriesCallback callback;

    public CommunityCategoriesListRequest(CommunityRepository repository, HashMap params, ZDPortalCallback asapCallback, ZDPortalCallback.CommunityCategoriesCallback callback) {
        repository.super(params,asapCallback);
        this.callback=callback;
    }

    @Override
    public void run() {
        super.run();
        if (exception != null) return;
        DeskBaseAPIRepository.networkInterface.getCommunityCategoriesList(params,authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object apiResponse) {
                // The cast throws ClassCastException if the parsed response is of another type,
                // and that exception is not turned into onException.
                callback.onCommunityCategoriesDownloaded((CommunityCategoriesList) apiResponse);
            }
            @Override
            public void onError(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
