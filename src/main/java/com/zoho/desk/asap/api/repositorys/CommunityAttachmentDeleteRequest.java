/*
 * Deletes one community attachment by id and reports the outcome to an AttachmentDeleteCallback.
 * After the base run, a non-null exception stops the request. Otherwise deleteCommunityAttachment
 * is enqueued with the attachment id, params and authToken. Success passes no data on:
 * onAttachmentDeleted takes no argument, while errors reach onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class CommunityAttachmentDeleteRequest extends DeskBaseAPIRepository.BaseRequest {

    public final String attachmentId;
    public final ZDPortalCallback.AttachmentDeleteCallback attachmentDeleteCallback;

    public CommunityAttachmentDeleteRequest(final CommunityRepository repository, HashMap params, ZDPortalCallback params2, final String attachmentId, final ZDPortalCallback.AttachmentDeleteCallback callback) {
        repository.super(params, params2);
        this.attachmentId = attachmentId;
        this.attachmentDeleteCallback = callback;
    }

    @Override
    public void run() {
        super.run();
        // Stops before any network call when the base run left an exception, so neither callback
        // method is invoked from here.
        if (this.exception != null) {
            return;
        }
        DeskBaseAPIRepository.networkInterface.deleteCommunityAttachment(this.attachmentId,this.params, this.authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                okhttp3.ResponseBody res = (okhttp3.ResponseBody) result;
                // The caller receives no payload; only the arrival of a success result signals
                // that the deletion went through.
                CommunityAttachmentDeleteRequest.this.attachmentDeleteCallback.onAttachmentDeleted();
            }

            @Override
            public void onError(ZDPortalException ex) {
                CommunityAttachmentDeleteRequest.this.attachmentDeleteCallback.onException(ex);
            }
        });
    }

}
