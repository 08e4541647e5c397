/*
 * Adapts the portal API's contact-list callback. A non-empty contact list is passed to onSuccess.
 * Every other reply goes to StringHelpers.deliverApiError with code 104, "No data" and onFailure.
 * A ZDPortalException is forwarded to onFailure.
 */
package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPContact;
import com.zoho.desk.asap.api.response.ASAPContacts;

import app.util.text.StringHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class ContactsLoadCallback implements ZDPortalCallback.ASAPContactsCallback
{
    public final Function1<ZDPortalException, Unit> onFailure;
    public final Function1<List<ASAPContact>, Unit> onSuccess;
    
    public ContactsLoadCallback(final Function1<? super List<ASAPContact>, Unit> onSuccess, final Function1<? super ZDPortalException, Unit> onFailure) {
        this.onSuccess = (Function1<List<ASAPContact>, Unit>)(Function1)onSuccess;
        this.onFailure = (Function1<ZDPortalException, Unit>)onFailure;
    }
    
    @Override
    public void onContactsDownloaded(final ASAPContacts asapContacts) {
        // Three cases count as no data: a null response, a response whose data is null, and an
        // empty list. The checks short-circuit, so getData is only called on a non-null response.
        // Example: a reply with one contact calls onSuccess with a list of size one.
        if (asapContacts == null || (asapContacts).getData() == null || asapContacts.getData().isEmpty()) {
            StringHelpers.deliverApiError(104, "No data", this.onFailure);
        }
        else {
            this.onSuccess.invoke(asapContacts.getData());
        }
    }
    
    @Override
    public void onException(final ZDPortalException exception) {
        this.onFailure.invoke(exception);
    }
}
