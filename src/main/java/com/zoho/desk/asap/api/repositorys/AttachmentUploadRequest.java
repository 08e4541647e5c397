/*
 * Uploads a file as an attachment. The base UploadAttachmentRequest takes the file, and after its
 * run step filePart is sent with the params and auth token.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPAttachmentUploadResponse;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.io.File;
import java.util.HashMap;

public class AttachmentUploadRequest extends DeskBaseAPIRepository.UploadAttachmentRequest{

    /**
     * Receives the upload result and any network error; the constructor's other callback argument
     * goes only to the base class.
     */
    public final ZDPortalCallback.UploadAttachmentCallback callback2;
    public AttachmentUploadRequest(TicketRepository repository, HashMap params, ZDPortalCallback.UploadAttachmentCallback callback,
                            File fileToUpload, ZDPortalCallback.UploadAttachmentCallback uploadCallback){
        repository.super(params, callback, fileToUpload);
        this.callback2 = uploadCallback;
    }

    @Override
    public void run() {
        super.run();
        // When exception is set after super.run(), the upload is skipped and callback2 is never
        // called.
        if(this.exception != null){
            return;
        }

        DeskBaseAPIRepository.networkInterface.uploadAttachment(filePart, params, authToken).enqueue(new ApiCallback() {

            @Override
            public void onSuccess(Object data) {
                // The cast throws ClassCastException on any result that is not an
                // ASAPAttachmentUploadResponse.
                ASAPAttachmentUploadResponse response = (ASAPAttachmentUploadResponse) data;
                callback2.onAttachmentUploaded(response);
            }

            @Override
            public void onError(ZDPortalException exception) {
                callback2.onException(exception);
            }
        });
    }
}
