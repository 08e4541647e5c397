/*
 * Uploads a file as an attachment through an authenticated request and reports the uploaded
 * attachment or the error to an upload callback. The base upload request receives the file in its
 * constructor and supplies filePart. run() sends filePart only after the base run completes
 * without an exception.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPAttachmentUploadResponse;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.io.File;
import java.util.HashMap;

public class AttachmentUploadRequest2 extends DeskBaseAPIRepository.UploadAttachmentRequest {

    /**
     * Receives the upload outcome from run(); the asapCallback argument goes only to the base
     * constructor.
     */
    public final ZDPortalCallback.UploadAttachmentCallback uploadCallback;

    public AttachmentUploadRequest2(CommunityRepository repository, HashMap<String, String> params, ZDPortalCallback.UploadAttachmentCallback asapCallback, File fileToUpload, ZDPortalCallback.UploadAttachmentCallback uploadCallback) {
        // The qualified super call binds the request to the community repository instance, as the
        // inner UploadAttachmentRequest requires.
        repository.super(params, asapCallback, fileToUpload);
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void run() {
        super.run();
        if (exception != null) {
            return;
        }

        DeskBaseAPIRepository.networkInterface.uploadAttachment(filePart, params, authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                uploadCallback.onAttachmentUploaded((ASAPAttachmentUploadResponse) response);
            }

            @Override
            public void onError(ZDPortalException exception) {
                uploadCallback.onException(exception);
            }
        });
    }
}
