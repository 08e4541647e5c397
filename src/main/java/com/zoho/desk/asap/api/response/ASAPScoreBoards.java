/*
 * Wraps the "data" array of scoreboard rows. The list starts empty, so getData returns null only
 * if null was parsed or passed to setData.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class ASAPScoreBoards {

    @SerializedName("data")
    public ArrayList<ASAPScoreBoard> data = new ArrayList<>();

    public final ArrayList<ASAPScoreBoard> getData() {
        return this.data;
    }

    public final void setData(ArrayList<ASAPScoreBoard> arrayList) {
        this.data = arrayList;
    }
}
