/*
 * Gson fills these fields from the profile object inside DeskUserProfileWrapper. Only id has a
 * getter; the rest are read as public fields.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's portal profile.
 */
public class DeskUserProfile {

    @SerializedName("id")
    public String id;

    public String getId() {
        return id;
    }

    @SerializedName("email")
    public String email;

    @SerializedName("name")
    public String name;

    @SerializedName("photoURL")
    public String photoURL;
}
