/*
 * Fetches the alternate contacts list with the given params and auth token, passing ASAPContacts
 * to the contacts callback or the error to its onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPContacts;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class ContactsListAltRequest extends DeskBaseAPIRepository.BaseRequest{

    public final ZDPortalCallback.ASAPContactsCallback callback;

    public ContactsListAltRequest(ContactsAPIRepository repository, HashMap params, ZDPortalCallback callback,
                           ZDPortalCallback.ASAPContactsCallback asapCallback){
        // Qualified super call: the ContactsAPIRepository instance encloses the inner BaseRequest.
        repository.super(params, callback);
        this.callback = asapCallback;
    }

    @Override
    public void run() {
        super.run();
        // When this is non-null after super.run(), nothing is requested and no callback fires.
        if(this.exception != null){
            return;
        }

        DeskBaseAPIRepository.networkInterface.getAlternateContacts(params, authToken).enqueue(new ApiCallback() {

            @Override
            public void onSuccess(Object data) {
                // The cast throws ClassCastException on any result that is not ASAPContacts.
                ASAPContacts contacts = (ASAPContacts) data;
                callback.onContactsDownloaded(contacts);
            }

            @Override
            public void onError(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
