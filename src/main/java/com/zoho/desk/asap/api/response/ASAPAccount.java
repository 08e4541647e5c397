package com.zoho.desk.asap.api.response;

import f.c.d.b0.b;

/**
 * One account entry. The constructor sets every field to an empty string rather than null.
 */
public final class ASAPAccount {
    @b("accountName")
    public final String accountName;

    @b("id")
    public final String id;

    @b("mappingType")
    public final String mappingType;

    public ASAPAccount() {
        this.accountName = "";
        this.mappingType = "";
        this.id = "";
    }

    public final String getAccountName() {
        return this.accountName;
    }

    public final String getId() {
        return this.id;
    }

    public final String getMappingType() {
        return this.mappingType;
    }
}
