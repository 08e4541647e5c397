package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.TicketResolution;

/**
 * Forwards the resolution or the exception as received; nothing is stored, cached or checked
 * before the callbacks run.
 */
public final class TicketResolutionCallback implements ZDPortalCallback.TicketResolutionCallback {

    public final i.s.b.l_2<ZDPortalException, i.n_2> onError;
    public final i.s.b.l_2<TicketResolution, i.n_2> onSuccess;

    public TicketResolutionCallback(
            final i.s.b.l_2<? super ZDPortalException, i.n_2> onError,
            final i.s.b.l_2<? super TicketResolution, i.n_2> onSuccess) {
        this.onError = (i.s.b.l_2<ZDPortalException, i.n_2>) onError;
        this.onSuccess = (i.s.b.l_2) onSuccess;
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
