/*
 * Turns the portal API's contact callback into two Kotlin functions. A downloaded contact is
 * passed to onSuccess. An absent one is sent, with code 104, the text "No data" and onFailure, to
 * StringHelpers.deliverApiError. A ZDPortalException goes straight to onFailure.
 */
package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPContact;

import app.util.text.StringHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ContactLoadCallback implements ZDPortalCallback.ASAPContactCallback
{
    public final Function1<ZDPortalException, Unit> onFailure;
    public final Function1<ASAPContact, Unit> onSuccess;
    
    public ContactLoadCallback(final Function1<? super ASAPContact, Unit> onSuccess, final Function1<? super ZDPortalException, Unit> onFailure) {
        this.onSuccess = (Function1<ASAPContact, Unit>)onSuccess;
        this.onFailure = (Function1<ZDPortalException, Unit>)onFailure;
    }
    
    @Override
    public void onContactDownloaded(final ASAPContact asapContact) {
        Unit result;
        // Example: a null contact leaves result null and takes the error branch, while any
        // non-null contact calls onSuccess once and sets result to Unit.INSTANCE.
        if (asapContact == null) {
            result = null;
        }
        else {
            this.onSuccess.invoke(asapContact);
            result = Unit.INSTANCE;
        }
        // No contact was returned
        if (result == null) {
            StringHelpers.deliverApiError(104, "No data", this.onFailure);
        }
    }
    
    /**
     * No null check is done here, so a null exception is passed to onFailure as it is.
     */
    @Override
    public void onException(final ZDPortalException exception) {
        this.onFailure.invoke(exception);
    }
}
