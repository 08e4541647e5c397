/*
 * Represents one layout row, with an id, a messageId, a type, a rowIndex position, an arrangement,
 * content, a value and a selected flag. ZDMessage holds a list of these rows and parcels it as a
 * typed list, and the data source's insertMessage takes such a list alongside the chats. Gson
 * fills fields through their SerializedName keys, and parceling is positional, so the constructor
 * and writeToParcel must agree on order.
 */
package com.zoho.desk.conversation.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ZDLayoutDetail implements Parcelable, Cloneable {

    @com.google.gson.annotations.SerializedName("id")
    public String id = "";
    @com.google.gson.annotations.SerializedName("messageId")
    public String messageId = "";
    @com.google.gson.annotations.SerializedName("type")
    public String type = "";
    /**
     * Defaults to 0 and is parceled as a plain int between type and arrangement.
     */
    @com.google.gson.annotations.SerializedName("rowIndex")
    public int rowIndex = 0;
    @com.google.gson.annotations.SerializedName("arrangement")
    public String arrangement = "";
    @com.google.gson.annotations.SerializedName("content")
    public String content = "";
    @com.google.gson.annotations.SerializedName("value")
    public String value = "";
    /**
     * The JSON key is "isSelected" while the field is selected; Gson goes by the annotation.
     */
    @com.google.gson.annotations.SerializedName("isSelected")
    public boolean selected = false;

    public ZDLayoutDetail() {
    }

    /**
     * Reads id, messageId, type, rowIndex, arrangement, content, value, then a selected byte,
     * which is true when nonzero. This must mirror writeToParcel exactly.
     */
    public ZDLayoutDetail(Parcel in) {
        id = in.readString();
        messageId = in.readString();
        type = in.readString();
        rowIndex = in.readInt();
        arrangement = in.readString();
        content = in.readString();
        value = in.readString();
        selected = in.readByte() != 0;
    }

    /**
     * ZDMessage passes this creator to createTypedArrayList to rebuild its layout list without a
     * class name per item.
     */
    public static final Creator<ZDLayoutDetail> CREATOR = new Creator<ZDLayoutDetail>() {
        @Override
        public ZDLayoutDetail createFromParcel(Parcel in) {
            return new ZDLayoutDetail(in);
        }

        @Override
        public ZDLayoutDetail[] newArray(int size) {
            return new ZDLayoutDetail[size];
        }
    };

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getArrangement() {
        return arrangement;
    }

    public void setArrangement(String arrangement) {
        this.arrangement = arrangement;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public ZDLayoutDetail clone() throws CloneNotSupportedException {
        return (ZDLayoutDetail) super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(messageId);
        dest.writeString(type);
        dest.writeInt(rowIndex);
        dest.writeString(arrangement);
        dest.writeString(content);
        dest.writeString(value);
        // selected is stored as a single byte, 1 or 0.
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
