/*
 * Read-only Gson model of one account with its name, id and mapping type.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

public final class ASAPAccount {
    @SerializedName("accountName")
    public final String accountName;

    @SerializedName("id")
    public final String id;

    @SerializedName("mappingType")
    public final String mappingType;

    /**
     * Fields start as empty strings, so a key absent from the JSON yields an empty string rather
     * than null; outside this constructor only reflection such as Gson's can write these final
     * fields.
     */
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
