/*
 * Completes a comment or reply deletion. On success the response body is ignored and the request's
 * callback gets onCommentDeleted; on failure the ZDPortalException goes to onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.util.ApiCallback;

public class DeleteCommentListener extends ApiCallback<okhttp3.ResponseBody> {

    public final DeleteCommentRequest request;

    public DeleteCommentListener(DeleteCommentRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(ZDPortalException exception) {
        request.callback.onException(exception);
    }

    @Override
    public void onSuccess(okhttp3.ResponseBody response) {
        request.callback.onCommentDeleted();
    }
}
