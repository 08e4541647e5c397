package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPAttachment;
import com.zoho.desk.asap.api.response.ASAPAttachmentsList;

import app.util.text.StringHelpers;

import java.util.List;

/**
 * Passes downloaded attachments to onSuccess; an empty list goes to onError instead.
 */
public final class AttachmentsCallback implements ZDPortalCallback.AttachmentsCallback {

    public final kotlin.jvm.functions.Function1<ZDPortalException, kotlin.Unit> onError;
    public final kotlin.jvm.functions.Function1<List<? extends ASAPAttachment>, kotlin.Unit> onSuccess;

    public AttachmentsCallback(
            final kotlin.jvm.functions.Function1<? super ZDPortalException, kotlin.Unit> onError,
            final kotlin.jvm.functions.Function1<? super List<? extends ASAPAttachment>, kotlin.Unit> onSuccess) {
        this.onError = (kotlin.jvm.functions.Function1) onError;
        this.onSuccess = (kotlin.jvm.functions.Function1<List<? extends ASAPAttachment>, kotlin.Unit>) onSuccess;
    }

    @Override
    public void onAttachmentsDownloaded(final ASAPAttachmentsList attachmentsList) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(attachmentsList, "attachmentsList");
        // An empty list is reported as error 104 "No data", so onSuccess never receives an empty
        // list.
        if (attachmentsList.getData().isEmpty()) {
            StringHelpers.deliverApiError(104, "No data", onError);
        } else {
            onSuccess.invoke(attachmentsList.getData());
        }
    }

    @Override
    public void onException(final ZDPortalException exception) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
        onError.invoke(exception);
    }
}
