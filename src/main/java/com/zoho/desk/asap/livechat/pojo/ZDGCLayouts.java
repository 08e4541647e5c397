package com.zoho.desk.asap.livechat.pojo;

import f.c.d.b0.b;

import java.util.ArrayList;

/**
 * rows starts as an empty list rather than null.
 */
public final class ZDGCLayouts {
    @b("rows")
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
