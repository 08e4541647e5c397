/*
 * Looks up a contact by email address and gives the ASAPContact to the contact callback. The
 * email, params and auth token go into the network call after super.run().
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPContact;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class ContactByEmailRequest extends DeskBaseAPIRepository.BaseRequest{

    /**
     * Passed to the lookup as given; no format check is made here.
     */
    public final String emailToSearch;
    public final ZDPortalCallback.ASAPContactCallback callback;

    public ContactByEmailRequest(ContactsAPIRepository repository, HashMap params, ZDPortalCallback callback,
                          String emailToSearch, ZDPortalCallback.ASAPContactCallback asapCallback){
        // Qualified super call: the ContactsAPIRepository instance encloses the inner BaseRequest.
        repository.super(params, callback);
        this.emailToSearch = emailToSearch;
        this.callback = asapCallback;
    }

    @Override
    public void run() {
        super.run();
        // If this is non-null after super.run(), no lookup is made and neither callback method
        // runs.
        if(this.exception != null){
            return;
        }

        DeskBaseAPIRepository.networkInterface.getContactByEmail(emailToSearch, params, authToken).enqueue(new ApiCallback() {

            @Override
            public void onSuccess(Object data) {
                ASAPContact asapContact = (ASAPContact) data;
                callback.onContactDownloaded(asapContact);
            }

            @Override
            public void onError(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
