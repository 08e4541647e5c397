/*
 * Downloads the knowledge-base category list with an authenticated request built only from params
 * and the token. After a base run without an exception the call is enqueued. A success is cast to
 * KBCategoriesList for onKBCategoriesDownloaded, and failures go to onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.KBCategoriesList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class KBCategoriesRequest extends DeskBaseAPIRepository.BaseRequest {

    public final ZDPortalCallback.KBCategoriesCallback categoriesCallback;

    public KBCategoriesRequest(DeskRepository repository, HashMap<String, String> params, ZDPortalCallback asapCallback, ZDPortalCallback.KBCategoriesCallback categoriesCallback) {
        repository.super(params, asapCallback);
        this.categoriesCallback = categoriesCallback;
    }

    @Override
    public void run() {
        super.run();
        // An exception from the base run ends run() here, so categoriesCallback receives nothing
        // from this method.
        if (exception != null) {
            return;
        }

        DeskBaseAPIRepository.networkInterface.getKBCategories(params, authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                categoriesCallback.onKBCategoriesDownloaded((KBCategoriesList) response);
            }

            @Override
            public void onError(ZDPortalException exception) {
                categoriesCallback.onException(exception);
            }
        });
    }
}
