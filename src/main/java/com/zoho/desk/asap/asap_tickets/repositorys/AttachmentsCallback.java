/*
 * Forwards a downloaded attachment list to onSuccess. An empty list is reported as code 104 "No
 * data", and a portal exception goes to onError unchanged. Unlike the contacts callback, a null
 * argument is not sent to onError; Kotlin's parameter check rejects it first.
 */
package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPAttachment;
import com.zoho.desk.asap.api.response.ASAPAttachmentsList;

import app.util.text.StringHelpers;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AttachmentsCallback implements ZDPortalCallback.AttachmentsCallback {

    public final Function1<ZDPortalException, Unit> onError;
    public final Function1<List<? extends ASAPAttachment>, Unit> onSuccess;

    public AttachmentsCallback(
            final Function1<? super ZDPortalException, Unit> onError,
            final Function1<? super List<? extends ASAPAttachment>, Unit> onSuccess) {
        this.onError = (Function1) onError;
        this.onSuccess = (Function1<List<? extends ASAPAttachment>, Unit>) onSuccess;
    }

    @Override
    public void onAttachmentsDownloaded(final ASAPAttachmentsList attachmentsList) {
        // checkNotNullParameter throws at once on a null argument, so neither callback runs in
        // that case.
        Intrinsics.checkNotNullParameter(attachmentsList, "attachmentsList");
        // Only an empty list selects the error path. getData() itself is not checked for null
        // here.
        if (attachmentsList.getData().isEmpty()) {
            StringHelpers.deliverApiError(104, "No data", onError);
        } else {
            onSuccess.invoke(attachmentsList.getData());
        }
    }

    @Override
    public void onException(final ZDPortalException exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        onError.invoke(exception);
    }
}
