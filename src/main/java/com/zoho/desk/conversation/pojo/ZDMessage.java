/*
 * Pairs a ZDChat with two display flags and its list of ZDLayoutDetail rows. The data source's
 * Flowable streams emit lists of this type. Parceling writes the chat, the two flag bytes, then
 * the layouts as a typed list, and the Parcel constructor reads them back in that order.
 */
package com.zoho.desk.conversation.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ZDMessage implements Cloneable, Parcelable {

    /**
     * Has no default, so it stays null until it is set or read from a parcel.
     */
    public ZDChat chat;
    public boolean canShowActor = true;
    public boolean canShowDate = false;

    /**
     * Starts as an empty ArrayList; the Parcel constructor replaces it with the list rebuilt from
     * the parcel.
     */
    public List<ZDLayoutDetail> layouts = new ArrayList<>();

    public ZDMessage() {
    }

    public ZDMessage(Parcel in) {
        chat = in.readParcelable(ZDChat.class.getClassLoader());
        canShowActor = in.readByte() != 0;
        canShowDate = in.readByte() != 0;
        // createTypedArrayList uses ZDLayoutDetail.CREATOR directly and is the counterpart of
        // writeTypedList in writeToParcel; the two must stay paired.
        layouts = in.createTypedArrayList(ZDLayoutDetail.CREATOR);
    }

    public static final Creator<ZDMessage> CREATOR = new Creator<ZDMessage>() {
        @Override
        public ZDMessage createFromParcel(Parcel in) {
            return new ZDMessage(in);
        }

        @Override
        public ZDMessage[] newArray(int size) {
            return new ZDMessage[size];
        }
    };

    public ZDChat getChat() {
        return chat;
    }

    public void setChat(ZDChat chat) {
        this.chat = chat;
    }

    public List<ZDLayoutDetail> getLayouts() {
        return layouts;
    }

    public void setLayouts(List<ZDLayoutDetail> layouts) {
        this.layouts = layouts;
    }

    public boolean isCanShowActor() {
        return canShowActor;
    }

    public void setCanShowActor(boolean canShowActor) {
        this.canShowActor = canShowActor;
    }

    public boolean isCanShowDate() {
        return canShowDate;
    }

    public void setCanShowDate(boolean canShowDate) {
        this.canShowDate = canShowDate;
    }

    @Override
    public ZDMessage clone() throws CloneNotSupportedException {
        // super.clone copies references, and then the chat is replaced by its own clone so that
        // chat fields can change independently. The layouts list, however, stays shared, so adding
        // a row to the clone's list also adds it to the original's. With a null chat, this step
        // throws NullPointerException.
        ZDMessage clonedMessage = (ZDMessage) super.clone();
        clonedMessage.setChat(clonedMessage.getChat().clone());
        return clonedMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(chat, flags);
        dest.writeByte((byte) (canShowActor ? 1 : 0));
        dest.writeByte((byte) (canShowDate ? 1 : 0));
        dest.writeTypedList(layouts);
    }
}
