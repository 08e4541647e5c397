package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.TicketResolution;

/**
 * Forwards the resolution or the exception as received; nothing is stored, cached or checked
 * before the callbacks run.
 */
public final class TicketResolutionCallback implements ZDPortalCallback.TicketResolutionCallback {

    public final kotlin.jvm.functions.Function1<ZDPortalException, kotlin.Unit> onError;
    public final kotlin.jvm.functions.Function1<TicketResolution, kotlin.Unit> onSuccess;

    public TicketResolutionCallback(
            final kotlin.jvm.functions.Function1<? super ZDPortalException, kotlin.Unit> onError,
            final kotlin.jvm.functions.Function1<? super TicketResolution, kotlin.Unit> onSuccess) {
        this.onError = (kotlin.jvm.functions.Function1<ZDPortalException, kotlin.Unit>) onError;
        this.onSuccess = (kotlin.jvm.functions.Function1) onSuccess;
    }

    @Override
    public void onException(final ZDPortalException e) {
        onError.invoke(e);
    }

    @Override
    public void onResolutionDownloaded(final TicketResolution resolution) {
        onSuccess.invoke(resolution);
    }
}
