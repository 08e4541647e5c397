package com.zoho.desk.asap.api.response;

import f.c.d.b0.b;

import java.util.ArrayList;

/**
 * data starts as an empty list; setData may replace it with any list or with null.
 */
public final class ASAPScoreBoards {

    @b("data")
    public ArrayList<ASAPScoreBoard> data = new ArrayList<>();

    public final ArrayList<ASAPScoreBoard> getData() {
        return this.data;
    }

    public final void setData(ArrayList<ASAPScoreBoard> arrayList) {
        this.data = arrayList;
    }
}
