/*
 * Forwards a downloaded ticket resolution to onSuccess and a portal exception to onError, both
 * unchanged. Nothing is cached or stored.
 */
package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.TicketResolution;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TicketResolutionCallback implements ZDPortalCallback.TicketResolutionCallback {

    public final Function1<ZDPortalException, Unit> onError;
    public final Function1<TicketResolution, Unit> onSuccess;

    public TicketResolutionCallback(
            final Function1<? super ZDPortalException, Unit> onError,
            final Function1<? super TicketResolution, Unit> onSuccess) {
        this.onError = (Function1<ZDPortalException, Unit>) onError;
        this.onSuccess = (Function1) onSuccess;
    }

    @Override
    public void onException(final ZDPortalException e) {
        onError.invoke(e);
    }

    @Override
    public void onResolutionDownloaded(final TicketResolution resolution) {
        // There is no parameter check here, so a null resolution reaches onSuccess as it is.
        onSuccess.invoke(resolution);
    }
}
