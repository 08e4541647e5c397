/*
 * Models one chat entry: ids, text and layout strings, several UI flags, a rating, and nested
 * actor and attachment objects. Gson maps it from JSON, and Android parceling passes it between
 * components. ZDMessage wraps one of these, and the local data source inserts, updates and deletes
 * them through the dao. Parceling is positional, so the Parcel constructor and writeToParcel must
 * keep the same field sequence, including the presence byte that lets index travel as null.
 */
package com.zoho.desk.conversation.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ZDChat implements Parcelable, Cloneable {

    /**
     * A boxed Long, so it may be null. A new instance starts at 0L, but a parcel whose presence
     * byte is zero restores it as null, so callers that unbox it must allow for that.
     */
    @com.google.gson.annotations.SerializedName("index")
    public Long index = 0L;
    @com.google.gson.annotations.SerializedName("sessionId")
    public String sessionId = "";
    @com.google.gson.annotations.SerializedName("messageId")
    public String messageId = "";
    @com.google.gson.annotations.SerializedName("createdTime")
    public String createdTime = "";
    @com.google.gson.annotations.SerializedName("message")
    public String message = "";
    @com.google.gson.annotations.SerializedName("type")
    public String type = "";
    @com.google.gson.annotations.SerializedName("direction")
    public String direction = "";
    @com.google.gson.annotations.SerializedName("status")
    public String status = "";
    @com.google.gson.annotations.SerializedName("layout")
    public String layout = "";
    @com.google.gson.annotations.SerializedName("text")
    public String text = "";
    @com.google.gson.annotations.SerializedName("info")
    public String info = "";
    @com.google.gson.annotations.SerializedName("zdSentTo")
    public String zdSentTo = "";
    @com.google.gson.annotations.SerializedName("value")
    public String value = "";
    @com.google.gson.annotations.SerializedName("errorMessage")
    public String errorMessage = "";
    /**
     * Gson matches the JSON key, not the field name: "isSkipped" fills skipped, and likewise
     * "isClickable" fills clickable and "isRated" fills rated. Renaming a field keeps the mapping,
     * but changing the annotation does not.
     */
    @com.google.gson.annotations.SerializedName("isSkipped")
    public boolean skipped = false;
    @com.google.gson.annotations.SerializedName("isClickable")
    public boolean clickable = false;
    @com.google.gson.annotations.SerializedName("isRated")
    public boolean rated = false;
    @com.google.gson.annotations.SerializedName("showSubmitTicket")
    public boolean showSubmitTicket = false;
    /**
     * Starts at -1 rather than 0. It is parceled as a plain int with no presence byte, so -1
     * survives a round trip unchanged.
     */
    @com.google.gson.annotations.SerializedName("rating")
    public int rating = -1;
    @com.google.gson.annotations.SerializedName("skippable")
    public boolean skippable = false;
    @com.google.gson.annotations.SerializedName("showConfirmation")
    public boolean showConfirmation = false;
    @com.google.gson.annotations.SerializedName("submitted")
    public boolean submitted = false;
    /**
     * Both nested objects start as empty instances rather than null, so a fresh ZDChat's getters
     * return usable objects. After unparceling, they hold whatever readParcelable produced.
     */
    @com.google.gson.annotations.SerializedName("actorInfo")
    public ZDActorInfo actorInfo = new ZDActorInfo();
    @com.google.gson.annotations.SerializedName("attachment")
    public ZDAttachment attachment = new ZDAttachment();
    @com.google.gson.annotations.SerializedName("showLoading")
    public boolean showLoading = false;
    @com.google.gson.annotations.SerializedName("externalInfo")
    public String externalInfo = "";
    @com.google.gson.annotations.SerializedName("appId")
    public String appId = "";

    public ZDChat() {
    }

    /**
     * Each field is read in exactly the order writeToParcel writes it. Booleans come back from
     * single bytes, and any nonzero byte reads as true.
     */
    public ZDChat(Parcel in) {
        // a leading zero byte marks a missing index
        index = in.readByte() == 0 ? null : in.readLong();
        sessionId = in.readString();
        messageId = in.readString();
        createdTime = in.readString();
        message = in.readString();
        type = in.readString();
        direction = in.readString();
        status = in.readString();
        layout = in.readString();
        text = in.readString();
        info = in.readString();
        zdSentTo = in.readString();
        value = in.readString();
        errorMessage = in.readString();
        skipped = in.readByte() != 0;
        clickable = in.readByte() != 0;
        rated = in.readByte() != 0;
        showSubmitTicket = in.readByte() != 0;
        // The rating int sits between the showSubmitTicket and skippable bytes. Moving it on only
        // one side shifts every later read.
        rating = in.readInt();
        skippable = in.readByte() != 0;
        showConfirmation = in.readByte() != 0;
        submitted = in.readByte() != 0;
        // The class loader lets readParcelable find ZDActorInfo.CREATOR and ZDAttachment.CREATOR
        // for the nested objects.
        actorInfo = in.readParcelable(ZDActorInfo.class.getClassLoader());
        attachment = in.readParcelable(ZDAttachment.class.getClassLoader());
        showLoading = in.readByte() != 0;
        externalInfo = in.readString();
        appId = in.readString();
    }

    public static final Creator<ZDChat> CREATOR = new Creator<ZDChat>() {
        @Override
        public ZDChat createFromParcel(Parcel in) {
            return new ZDChat(in);
        }

        @Override
        public ZDChat[] newArray(int size) {
            return new ZDChat[size];
        }
    };

    public Long getIndex() {
        return index;
    }

    public void setIndex(Long index) {
        this.index = index;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getZdSentTo() {
        return zdSentTo;
    }

    public void setZdSentTo(String zdSentTo) {
        this.zdSentTo = zdSentTo;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public ZDActorInfo getActorInfo() {
        return actorInfo;
    }

    public void setActorInfo(ZDActorInfo actorInfo) {
        this.actorInfo = actorInfo;
    }

    public ZDAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(ZDAttachment attachment) {
        this.attachment = attachment;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isRated() {
        return rated;
    }

    public void setRated(boolean rated) {
        this.rated = rated;
    }

    public boolean isShowSubmitTicket() {
        return showSubmitTicket;
    }

    public void setShowSubmitTicket(boolean showSubmitTicket) {
        this.showSubmitTicket = showSubmitTicket;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    public boolean isShowConfirmation() {
        return showConfirmation;
    }

    public void setShowConfirmation(boolean showConfirmation) {
        this.showConfirmation = showConfirmation;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public String getExternalInfo() {
        return externalInfo;
    }

    public void setExternalInfo(String externalInfo) {
        this.externalInfo = externalInfo;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public ZDChat clone() throws CloneNotSupportedException {
        return (ZDChat) super.clone();
    }

    @Override
    public String toString() {
        // actorInfo and attachment do not override toString, so they print as class name and hash
        // code rather than as their field values.
        return "ZDChat{" +
                "index=" + index +
                ", sessionId='" + sessionId + '\'' +
                ", messageId='" + messageId + '\'' +
                ", createdTime='" + createdTime + '\'' +
                ", message='" + message + '\'' +
                ", type='" + type + '\'' +
                ", direction='" + direction + '\'' +
                ", status='" + status + '\'' +
                ", layout='" + layout + '\'' +
                ", text='" + text + '\'' +
                ", info='" + info + '\'' +
                ", zdSentTo='" + zdSentTo + '\'' +
                ", value='" + value + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", isSkipped=" + skipped +
                ", isClickable=" + clickable +
                ", isRated=" + rated +
                ", showSubmitTicket=" + showSubmitTicket +
                ", rating=" + rating +
                ", skippable=" + skippable +
                ", showConfirmation=" + showConfirmation +
                ", submitted=" + submitted +
                ", actorInfo=" + actorInfo +
                ", attachment=" + attachment +
                ", showLoading=" + showLoading +
                ", externalInfo='" + externalInfo + '\'' +
                ", appId='" + appId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order defines the parcel layout that the Parcel constructor reads back. For
     * example, index 42 writes byte 1 followed by long 42, while a null index writes only byte 0,
     * which the constructor turns back into null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (index == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(index);
        }
        dest.writeString(sessionId);
        dest.writeString(messageId);
        dest.writeString(createdTime);
        dest.writeString(message);
        dest.writeString(type);
        dest.writeString(direction);
        dest.writeString(status);
        dest.writeString(layout);
        dest.writeString(text);
        dest.writeString(info);
        dest.writeString(zdSentTo);
        dest.writeString(value);
        dest.writeString(errorMessage);
        // Booleans are written as one byte, 1 for true and 0 for false; the constructor treats any
        // nonzero byte as true.
        dest.writeByte((byte) (skipped ? 1 : 0));
        dest.writeByte((byte) (clickable ? 1 : 0));
        dest.writeByte((byte) (rated ? 1 : 0));
        dest.writeByte((byte) (showSubmitTicket ? 1 : 0));
        dest.writeInt(rating);
        dest.writeByte((byte) (skippable ? 1 : 0));
        dest.writeByte((byte) (showConfirmation ? 1 : 0));
        dest.writeByte((byte) (submitted ? 1 : 0));
        // writeParcelable records the nested object's class along with its data, which is why the
        // reading side needs the class loader.
        dest.writeParcelable(actorInfo, flags);
        dest.writeParcelable(attachment, flags);
        dest.writeByte((byte) (showLoading ? 1 : 0));
        dest.writeString(externalInfo);
        dest.writeString(appId);
    }
}
