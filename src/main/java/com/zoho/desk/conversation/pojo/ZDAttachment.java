/*
 * Describes one attachment by name, size, creation time, id, URL and type. Gson maps these from
 * JSON keys, and the class is parceled for passing between Android components. All fields except
 * type start as empty strings, so type alone can be null on a fresh instance.
 */
package com.zoho.desk.conversation.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ZDAttachment implements Parcelable, Cloneable {

    @com.google.gson.annotations.SerializedName("name")
    public String name = "";
    @com.google.gson.annotations.SerializedName("size")
    public String size = "";
    @com.google.gson.annotations.SerializedName("createdTime")
    public String createdTime = "";
    @com.google.gson.annotations.SerializedName("id")
    public String id = "";
    @com.google.gson.annotations.SerializedName("url")
    public String url = "";
    /**
     * Unlike the other fields, type has no initializer, so it is null until Gson, a setter or a
     * parcel supplies it.
     */
    @com.google.gson.annotations.SerializedName("type")
    public String type;

    public ZDAttachment() {
    }

    /**
     * The read order is name, size, type, createdTime, id, url, which differs from the field
     * declaration order. It matches writeToParcel, and both must change together or values will
     * land in the wrong fields.
     */
    public ZDAttachment(Parcel in) {
        name = in.readString();
        size = in.readString();
        type = in.readString();
        createdTime = in.readString();
        id = in.readString();
        url = in.readString();
    }

    /**
     * Android's parceling calls this creator, for example through ZDChat's readParcelable of its
     * attachment.
     */
    public static final Creator<ZDAttachment> CREATOR = new Creator<ZDAttachment>() {
        @Override
        public ZDAttachment createFromParcel(Parcel in) {
            return new ZDAttachment(in);
        }

        @Override
        public ZDAttachment[] newArray(int size) {
            return new ZDAttachment[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order puts type third, matching the Parcel constructor and not the declaration
        // order.
        dest.writeString(name);
        dest.writeString(size);
        dest.writeString(type);
        dest.writeString(createdTime);
        dest.writeString(id);
        dest.writeString(url);
    }
}
