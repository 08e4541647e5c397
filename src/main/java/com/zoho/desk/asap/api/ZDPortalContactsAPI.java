package com.zoho.desk.asap.api;

import com.zoho.desk.asap.api.repositorys.ContactByEmailRequest;
import com.zoho.desk.asap.api.repositorys.ContactDataRequest;
import com.zoho.desk.asap.api.repositorys.ContactsAPIRepository;
import com.zoho.desk.asap.api.repositorys.ContactsListAltRequest;
import com.zoho.desk.asap.api.repositorys.ContactsListRequest;
import com.zoho.desk.asap.api.util.APIProviderUtil;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;

import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * Provides functionalities for portal contacts.
 */
public class ZDPortalContactsAPI {

    /**
     * It will fetch the contacts based on the contact ids.
     * @param callback a list of Objects to serialize the API response.
     * @param params Query string.
     */
    public static void getContactsByIds(ZDPortalCallback.ASAPContactsCallback callback,
                                        HashMap<String, String> params){
        // When checkInit() returns false the call is dropped silently, nothing is sent and the
        // callback is never invoked; the same holds for every method here.
        if(ZohoDeskAPIImpl.checkInit()) {
            ContactsAPIRepository contactsAPIRepository = ZohoDeskAPIImpl.getInstance().contactsAPIRepository;
            // The same callback object fills two constructor parameters of the request.
            contactsAPIRepository.sendAuthenticatedAPI(new ContactsListRequest(contactsAPIRepository, params, callback,
                    callback));
        }
    }

    /**
     * Creates new contact
     * @param contactData A HashMap of values.
     * @param callback an Object to serialize the API response.
     * @param params Query string.
     */
    public static void createContact(ZDPortalCallback.ASAPContactCallback callback, HashMap<String, Object> contactData,
                                     HashMap<String, String> params){
        if(ZohoDeskAPIImpl.checkInit()) {
            ContactsAPIRepository contactsAPIRepository = ZohoDeskAPIImpl.getInstance().contactsAPIRepository;
            // The map is converted before sending, so later changes to contactData do not reach
            // the request.
            JsonObject reqObj = APIProviderUtil.convertToJson(contactData);
            // All contact calls go through sendAuthenticatedAPI, unlike most user lookups.
            contactsAPIRepository.sendAuthenticatedAPI(new ContactDataRequest(contactsAPIRepository, params, callback,
                    reqObj, callback));
        }
    }

    /**
     * It will fetch a contact by email.
     * @param emailToSearch a Contact emailId.
     * @param callback an Object to serialize the API response.
     * @param params Query string.
     */
    public static void getContactByEmail(ZDPortalCallback.ASAPContactCallback callback, String emailToSearch,
                                         HashMap<String, String> params){
        if(ZohoDeskAPIImpl.checkInit()) {
            ContactsAPIRepository contactsAPIRepository = ZohoDeskAPIImpl.getInstance().contactsAPIRepository;
            // emailToSearch is passed through as given, with no null or format check at this
            // level.
            contactsAPIRepository.sendAuthenticatedAPI(new ContactByEmailRequest(contactsAPIRepository, params, callback,
                    emailToSearch, callback));
        }
    }

    /**
     * Search contacts by account id.
     * @param callback a list of Objects to serialize the API response.
     * @param params Query string.
     */
    public static void searchByAccount(ZDPortalCallback.ASAPContactsCallback callback,
                                       HashMap<String, String> params){
        if(ZohoDeskAPIImpl.checkInit()) {
            ContactsAPIRepository contactsAPIRepository = ZohoDeskAPIImpl.getInstance().contactsAPIRepository;
            contactsAPIRepository.sendAuthenticatedAPI(new ContactsListAltRequest(contactsAPIRepository, params,
                    callback, callback));
        }
    }

}
