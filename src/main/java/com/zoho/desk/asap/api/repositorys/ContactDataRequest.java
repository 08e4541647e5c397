/*
 * Sends contact data to be added and reports the returned ASAPContact through the same
 * onContactDownloaded method a lookup uses, or the error through onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPContact;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class ContactDataRequest extends DeskBaseAPIRepository.BaseRequest{

    /**
     * Passed unchanged to addContact; this class never reads or alters it.
     */
    public final com.google.gson.JsonObject contactData;
    public final ZDPortalCallback.ASAPContactCallback callback;

    public ContactDataRequest(ContactsAPIRepository repository, HashMap params, ZDPortalCallback callback,
                       com.google.gson.JsonObject contactData, ZDPortalCallback.ASAPContactCallback asapCallback){
        // The repository becomes the enclosing instance of the inner BaseRequest; the general
        // callback goes only to the base.
        repository.super(params, callback);
        this.contactData = contactData;
        this.callback = asapCallback;
    }

    @Override
    public void run() {
        super.run();
        // After super.run(), a set exception ends the request with no network call.
        if(this.exception != null){
            return;
        }

        DeskBaseAPIRepository.networkInterface.addContact(contactData, params, authToken).enqueue(new ApiCallback() {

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
