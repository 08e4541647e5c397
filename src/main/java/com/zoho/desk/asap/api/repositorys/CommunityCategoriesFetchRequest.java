/*
 * Fetches community categories through getCommunityCategories and delivers them as a
 * CommunityCategoriesList. It takes no ids, so params and the authToken on the base request are
 * the only inputs to the call. run skips the call when an exception is already set.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.CommunityCategoriesList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class CommunityCategoriesFetchRequest extends DeskBaseAPIRepository.BaseRequest {

    public final ZDPortalCallback.CommunityCategoriesCallback callback;

    public CommunityCategoriesFetchRequest(CommunityRepository repository, HashMap params, ZDPortalCallback asapCallback, ZDPortalCallback.CommunityCategoriesCallback callback) {
        repository.super(params,asapCallback);
        this.callback=callback;
    }

    @Override
    public void run() {
        super.run();
        if (exception != null) return;
        DeskBaseAPIRepository.networkInterface.getCommunityCategories(params,authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object apiResponse) {
                // Uses the same callback and list type as the categories list request; the two
                // differ only in which endpoint method they call.
                callback.onCommunityCategoriesDownloaded((CommunityCategoriesList) apiResponse);
            }
            @Override
            public void onError(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
