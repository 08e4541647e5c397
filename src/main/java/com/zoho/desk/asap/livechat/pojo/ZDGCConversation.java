/*
 * Gson model of a conversation page returned by fetchConversation: the messages under "data" and a
 * boolean under "isHasMore".
 */
package com.zoho.desk.asap.livechat.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class ZDGCConversation {
    @SerializedName("data")
    public ArrayList<ZDGCChat> data;
    /**
     * Primitive, so it reads as false when the key is absent or null.
     */
    @SerializedName("isHasMore")
    public boolean isHasMore;

    public ZDGCConversation() {
        // data starts as an empty list, so a response without the key yields no messages rather
        // than null.
        this.data = new ArrayList<>();
    }

    public final ArrayList<ZDGCChat> getData() {
        return this.data;
    }

    public final boolean isHasMore() {
        return this.isHasMore;
    }

    public final void setData(ArrayList<ZDGCChat> data) {
        this.data = data;
    }

    public final void setHasMore(boolean isHasMore) {
        this.isHasMore = isHasMore;
    }
}
