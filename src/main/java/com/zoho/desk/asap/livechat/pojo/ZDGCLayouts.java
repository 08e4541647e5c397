package com.zoho.desk.asap.livechat.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of a grid layout: ZDGCRow entries under "rows", each holding its ZDGCColumn cells. An
 * empty list is the default when the key is absent.
 */
public final class ZDGCLayouts {
    @SerializedName("rows")
    public ArrayList<ZDGCRow> rows;

    public ZDGCLayouts() {
        this.rows = new ArrayList<>();
    }

    public final ArrayList<ZDGCRow> getRows() {
        return this.rows;
    }

    public final void setRows(ArrayList<ZDGCRow> rows) {
        this.rows = rows;
    }
}
