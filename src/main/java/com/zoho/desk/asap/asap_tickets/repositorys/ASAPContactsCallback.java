/*
 * Adapts the portal's contacts download to two Kotlin function values. A non-empty contact list
 * goes to onSuccess. An absent or empty list, or a portal exception, goes to the error path.
 */
package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPContact;
import com.zoho.desk.asap.api.response.ASAPContacts;

import app.util.text.StringHelpers;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ASAPContactsCallback implements ZDPortalCallback.ASAPContactsCallback {

    public final Function1<List<ASAPContact>, Unit> onSuccess;
    public final Function1<ZDPortalException, Unit> onError;

    public ASAPContactsCallback(
            final Function1<? super List<ASAPContact>, Unit> onSuccess,
            final Function1<? super ZDPortalException, Unit> onError) {
        this.onSuccess = (Function1<List<ASAPContact>, Unit>) onSuccess;
        this.onError = (Function1) onError;
    }

    @Override
    public void onContactsDownloaded(final ASAPContacts contacts) {
        // Null contacts, null data and an empty list all take the else branch. getData() is called
        // again after the null check, so this depends on it returning the same list each time.
        if ((contacts == null ? (List<ASAPContact>) null : contacts.getData()) != null
                && !contacts.getData().isEmpty()) {
            onSuccess.invoke(contacts.getData());
        } else {
            StringHelpers.deliverApiError(104, "No data", onError);
        }
    }

    @Override
    public void onException(final ZDPortalException e) {
        onError.invoke(e);
    }
}
