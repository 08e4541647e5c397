package com.zoho.desk.asap.livechat.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of one layout row: its ZDGCColumn cells under "columns" and an "arrangement" string.
 * Both default to empty, not null, when absent.
 */
public final class ZDGCRow {
    @SerializedName("columns")
    public ArrayList<ZDGCColumn> columns;
    @SerializedName("arrangement")
    public String arrangement;

    public ZDGCRow() {
        this.columns = new ArrayList<>();
        this.arrangement = "";
    }

    public final String getArrangement() {
        return this.arrangement;
    }

    /**
     * Returns the stored list, so changes to it alter the row directly.
     */
    public final ArrayList<ZDGCColumn> getColumns() {
        return this.columns;
    }

    public final void setArrangement(String arrangement) {
        this.arrangement = arrangement;
    }

    public final void setColumns(ArrayList<ZDGCColumn> columns) {
        this.columns = columns;
    }
}
