/*
 * Adapts the portal API's guest ticket creation callback to two Kotlin functions, passing the
 * created Ticket to onSuccess and any ZDPortalException to onFailure. Both methods check their
 * argument for null first, so a null ticket or exception throws instead of reaching either
 * function.
 */
package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.Ticket;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class GuestTicketCreateCallback implements ZDPortalCallback.CreateGuestTicketCallback
{
    public final Function1<ZDPortalException, Unit> onFailure;
    public final Function1<Ticket, Unit> onSuccess;
    
    /**
     * Each API callback below calls exactly one of the two stored functions.
     */
    public GuestTicketCreateCallback(final Function1<? super Ticket, Unit> onSuccess, final Function1<? super ZDPortalException, Unit> onFailure) {
        this.onSuccess = (Function1<Ticket, Unit>)onSuccess;
        this.onFailure = (Function1<ZDPortalException, Unit>)onFailure;
    }
    
    @Override
    public void onException(final ZDPortalException exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        this.onFailure.invoke(exception);
    }
    
    @Override
    public void onGuestTicketCreated(final Ticket ticket) {
        Intrinsics.checkNotNullParameter(ticket, "ticket");
        this.onSuccess.invoke(ticket);
    }
}
