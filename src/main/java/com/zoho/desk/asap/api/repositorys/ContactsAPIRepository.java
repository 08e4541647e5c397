package com.zoho.desk.asap.api.repositorys;

import android.content.Context;

/**
 * Repository for the contact calls of ZDPortalContactsAPI.
 */
public class ContactsAPIRepository extends DeskBaseAPIRepository {

    public ContactsAPIRepository(Context context) {
        super(context);
    }
}
