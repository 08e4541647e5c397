/*
 * Gson fills these public fields from a portal user object by the JSON keys named in
 * @SerializedName, and the getters read them back. Every field is a reference, so a key missing
 * from the reply leaves it null; only id and name have setters.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * A portal user: a ticket's assignee, a thread's author, a commenter, an article's author, a topic's creator.
 */
public class ASAPUser {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("photoURL")
    public String photoURL;

    @SerializedName("email")
    public String email;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoURL() {
        return photoURL;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Nested label object; it stays null when the user has no label in the reply.
     */
    @SerializedName("label")
    public ASAPUserLabel label;

    public ASAPUserLabel getLabel() {
        return label;
    }
}
