/*
 * Read-only Gson model of one contact with email, photo URL, id and name.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

public final class ASAPContact {

    @SerializedName("email")
    public final String email;

    @SerializedName("photoUrl")
    public final String photoUrl;

    @SerializedName("id")
    public final String id;

    @SerializedName("name")
    public final String name;

    /**
     * Empty-string defaults mean a key absent from the JSON yields "" instead of null; with final
     * fields and no setters, outside this constructor only reflection can write them.
     */
    public ASAPContact() {
        this.email = "";
        this.photoUrl = "";
        this.id = "";
        this.name = "";
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPhotoUrl() {
        return this.photoUrl;
    }
}
