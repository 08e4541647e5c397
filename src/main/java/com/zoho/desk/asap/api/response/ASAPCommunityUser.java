/*
 * Mutable Gson model of one community user, with a getter and setter for each of its eight string
 * fields. With no constructor or initializers, every field a response omits stays null. Values are
 * stored exactly as received, with no checks.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

public final class ASAPCommunityUser {

    @SerializedName("id")
    public String id;

    /**
     * Kept as the raw string from the response; no date parsing happens here, so any time
     * arithmetic needs the caller to parse it first.
     */
    @SerializedName("joiningTime")
    public String joiningTime;

    @SerializedName("name")
    public String name;

    @SerializedName("photoUrl")
    public String photoUrl;

    @SerializedName("profileName")
    public String profileName;

    @SerializedName("roleName")
    public String roleName;

    /**
     * status and userType are free strings: the class defines no allowed values, and the setters
     * accept any text, null included.
     */
    @SerializedName("status")
    public String status;

    @SerializedName("userType")
    public String userType;

    public final String getId() {
        return this.id;
    }

    public final String getJoiningTime() {
        return this.joiningTime;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPhotoUrl() {
        return this.photoUrl;
    }

    public final String getProfileName() {
        return this.profileName;
    }

    public final String getRoleName() {
        return this.roleName;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getUserType() {
        return this.userType;
    }

    public final void setId(String str) {
        this.id = str;
    }

    public final void setJoiningTime(String str) {
        this.joiningTime = str;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setPhotoUrl(String str) {
        this.photoUrl = str;
    }

    public final void setProfileName(String str) {
        this.profileName = str;
    }

    public final void setRoleName(String str) {
        this.roleName = str;
    }

    public final void setStatus(String str) {
        this.status = str;
    }

    public final void setUserType(String str) {
        this.userType = str;
    }
}
