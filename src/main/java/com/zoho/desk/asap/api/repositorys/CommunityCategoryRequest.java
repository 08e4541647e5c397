/*
 * Downloads one community category by id once super.run() has passed, and passes the
 * CommunityCategory to the category callback or the network error to its onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.CommunityCategory;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class CommunityCategoryRequest extends DeskBaseAPIRepository.BaseRequest{

    public final String categoryId;
    public final ZDPortalCallback.CommunityCategoryCallback callback;

    public CommunityCategoryRequest(CommunityRepository repository, HashMap params, ZDPortalCallback callback,
                             String categoryId, ZDPortalCallback.CommunityCategoryCallback categoryCallback){
        // The repository is the enclosing instance for the inner BaseRequest; categoryId is kept
        // for the later network call.
        repository.super(params, callback);
        this.categoryId = categoryId;
        this.callback = categoryCallback;
    }

    @Override
    public void run() {
        super.run();
        // A non-null exception after super.run() stops the request before any network call or
        // callback.
        if(this.exception != null){
            return;
        }

        DeskBaseAPIRepository.networkInterface.getCommunityCategory(categoryId, params, authToken).enqueue(new ApiCallback() {

            @Override
            public void onSuccess(Object data) {
                CommunityCategory cCategory = (CommunityCategory) data;
                callback.onCommunityCategoryDownloaded(cCategory);
            }

            @Override
            public void onError(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
