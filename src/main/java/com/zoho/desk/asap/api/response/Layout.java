/*
 * Read-only Gson model of one layout with department id, module, id, name, description, photo URL
 * and a standard-layout flag. Values are fixed once Gson has filled them, since the class has no
 * setters.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

public final class Layout {

    @SerializedName("departmentId")
    public final String departmentId;

    @SerializedName("module")
    public final String module;

    @SerializedName("id")
    public final String id;

    /**
     * A primitive boolean, so unlike the string fields it can never be null.
     */
    @SerializedName("isStandardLayout")
    public final boolean isStandardLayout;

    @SerializedName("layoutDesc")
    public final String layoutDesc;

    @SerializedName("layoutName")
    public final String layoutName;

    @SerializedName("photoURL")
    public final String photoURL;

    /**
     * Strings default to empty, but isStandardLayout defaults to true, not false. JSON that omits
     * that key therefore reports a standard layout.
     */
    public Layout() {
        this.isStandardLayout = true;
        this.departmentId = "";
        this.module = "";
        this.id = "";
        this.layoutDesc = "";
        this.layoutName = "";
        this.photoURL = "";
    }

    public final boolean getHasLogo() {
        return false;
    }

    public final String getDepartmentId() {
        return this.departmentId;
    }

    public final String getId() {
        return this.id;
    }

    public final String getLayoutDesc() {
        return this.layoutDesc;
    }

    public final String getLayoutName() {
        return this.layoutName;
    }

    public final String getModule() {
        return this.module;
    }

    public final String getPhotoURL() {
        return this.photoURL;
    }

    public final boolean isDefaultLayout() {
        return false;
    }

    public final boolean isStandardLayout() {
        return this.isStandardLayout;
    }
}
