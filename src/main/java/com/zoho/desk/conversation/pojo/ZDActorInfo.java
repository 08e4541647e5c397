/*
 * Holds an actor's name, id, type, service and photo URL. Gson fills it from JSON keys that match
 * the SerializedName annotations, and it travels between Android components as a Parcelable. Every
 * field starts as an empty string, so a new instance has no nulls until a field is set or read
 * from a parcel.
 */
package com.zoho.desk.conversation.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ZDActorInfo implements Parcelable, Cloneable {

    @com.google.gson.annotations.SerializedName("name")
    public String name = "";
    @com.google.gson.annotations.SerializedName("id")
    public String id = "";
    @com.google.gson.annotations.SerializedName("type")
    public String type = "";
    @com.google.gson.annotations.SerializedName("service")
    public String service = "";
    @com.google.gson.annotations.SerializedName("photoUrl")
    public String photoUrl = "";

    public ZDActorInfo() {
    }

    /**
     * Parcels are positional: the strings are read in the order writeToParcel writes them (name,
     * id, type, service, photoUrl), so a new field must go at the same position in both methods.
     */
    public ZDActorInfo(Parcel in) {
        name = in.readString();
        id = in.readString();
        type = in.readString();
        service = in.readString();
        photoUrl = in.readString();
    }

    /**
     * Android's Parcelable mechanism looks up this static field to rebuild instances, for example
     * when ZDChat reads its actorInfo with readParcelable.
     */
    public static final Creator<ZDActorInfo> CREATOR = new Creator<ZDActorInfo>() {
        @Override
        public ZDActorInfo createFromParcel(Parcel in) {
            return new ZDActorInfo(in);
        }

        @Override
        public ZDActorInfo[] newArray(int size) {
            return new ZDActorInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(service);
        dest.writeString(photoUrl);
    }
}
