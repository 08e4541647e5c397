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

    public final i.s.b.l_2<ZDPortalException, i.n_2> onError;
    public final i.s.b.l_2<List<? extends ASAPAttachment>, i.n_2> onSuccess;

    public AttachmentsCallback(
            final i.s.b.l_2<? super ZDPortalException, i.n_2> onError,
            final i.s.b.l_2<? super List<? extends ASAPAttachment>, i.n_2> onSuccess) {
        this.onError = (i.s.b.l_2) onError;
        this.onSuccess = (i.s.b.l_2<List<? extends ASAPAttachment>, i.n_2>) onSuccess;
    }

    @Override
    public void onAttachmentsDownloaded(final ASAPAttachmentsList attachmentsList) {
        i.s.c.j_2.f(attachmentsList, "attachmentsList");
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
        i.s.c.j_2.f(exception, "exception");
        onError.invoke(exception);
    }
}
