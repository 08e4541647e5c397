/*
 * Loads knowledge-base category data with no id of its own and passes the result, typed as a
 * single KBCategory, to a KBCategoryCallback. It uses the same callback method as the by-id
 * variant, but its request is built only from the inherited params and authToken. The base run()
 * goes first, and the call is skipped if that set exception.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.KBCategory;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class KBCategoryRepository extends DeskBaseAPIRepository.BaseRequest {

    public final ZDPortalCallback.KBCategoryCallback callback;

    public KBCategoryRepository(final DeskRepository deskRepository,
                              HashMap<String, Object> extraParams,
                              ZDPortalCallback zdPortalCallback,
                              final ZDPortalCallback.KBCategoryCallback callback) {
        // Qualified super call: deskRepository becomes the enclosing instance, so null throws
        // NullPointerException.
        deskRepository.super(extraParams, zdPortalCallback);
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        // After a failed base run, nothing is sent and callback hears nothing from here.
        if(exception != null) {
            return;
        }

        ApiCallback KBCategoryCallBack = new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // Throws ClassCastException for a response of any other type.
                callback.onKBCategoryDownloaded((KBCategory) response);
            }

            @Override
            public void onException(ZDPortalException exception) {
                callback.onException(exception);
            }
        };
        DeskBaseAPIRepository.networkInterface.getKBCategory(params, authToken).enqueue(KBCategoryCallBack);
    }
}
