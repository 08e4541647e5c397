/*
 * Fetches a single knowledge-base category by id and delivers it as a KBCategory to a
 * KBCategoryCallback. Unlike most classes here, the constructor takes the callback before the id,
 * so the argument order needs care when calling it. run() performs the base request first, then
 * sends categoryId along with the inherited params and authToken.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.KBCategory;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class KBCategoryByIdRepository extends DeskBaseAPIRepository.BaseRequest {

    public final ZDPortalCallback.KBCategoryCallback callback;
    public final String categoryId;

    public KBCategoryByIdRepository(final DeskRepository deskRepository,
                              HashMap<String, Object> extraParams,
                              ZDPortalCallback zdPortalCallback,
                              final ZDPortalCallback.KBCategoryCallback callback, String categoryId) {
        // deskRepository is the enclosing instance for BaseRequest, and passing null throws
        // NullPointerException.
        deskRepository.super(extraParams, zdPortalCallback);
        this.callback = callback;
        this.categoryId = categoryId;
    }

    @Override
    public void run() {
        super.run();
        // A set exception stops run() here, and callback is not told.
        if(exception != null) {
            return;
        }

        ApiCallback KBCategoryCallBack = new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // The cast throws ClassCastException if the response is not a KBCategory.
                callback.onKBCategoryDownloaded((KBCategory) response);
            }

            @Override
            public void onException(ZDPortalException exception) {
                callback.onException(exception);
            }
        };
        // categoryId is forwarded unchecked as the first argument.
        DeskBaseAPIRepository.networkInterface.getKBCategoryById(categoryId, params, authToken).enqueue(KBCategoryCallBack);
    }
}
