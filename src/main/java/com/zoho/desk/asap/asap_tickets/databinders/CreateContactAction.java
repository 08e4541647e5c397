/*
 * Runs as a failure callback: it ignores the ZDPortalException it receives and instead asks the
 * server to create a contact for the stored e-mail address. A created contact flows through
 * ContactDownloadCallback into ContactAddedHandler, which adds it to the chip list. A failure of
 * that create request goes to IgnoreExceptionHandler.
 */
package com.zoho.desk.asap.asap_tickets.databinders;

import com.zoho.desk.asap.api.ZDPortalContactsAPI;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.asap_tickets.repositorys.ContactDownloadCallback;
import com.zoho.desk.asap.asap_tickets.repositorys.TicketsRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

public final class CreateContactAction extends Lambda<Unit> implements Function1<ZDPortalException, Unit> {
    public final ContactChipListBinder binder;
    public final String email;

    public CreateContactAction(final ContactChipListBinder contactChipListBinder, final String email) {
        super(1);
        this.binder = contactChipListBinder;
        this.email = email;
    }

    @Override
    public Unit invoke(ZDPortalException it) {
        final ContactChipListBinder binder = this.binder;
        final TicketsRepository repository = binder.repository;
        final String email = this.email;
        final ContactAddedHandler onSuccess = new ContactAddedHandler(binder);
        final IgnoreExceptionHandler onFail = IgnoreExceptionHandler.INSTANCE;
        // A null repository ends the call with a NullPointerException before any request is made.
        if (repository == null) {
            throw null;
        }
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onFail, "onFail");
        // Create a contact for this e-mail address
        final HashMap<String, Object> params = new HashMap<>();
        params.put("email", email);
        // The parameter map holds only the "email" key. Whatever the server returns is passed on
        // by ContactDownloadCallback to the two handlers built above.
        ZDPortalContactsAPI.createContact(new ContactDownloadCallback(onSuccess, onFail), params, null);
        return Unit.INSTANCE;
    }
}
