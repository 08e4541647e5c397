package com.zoho.desk.asap.livechat.pojo;

import f.c.d.b0.b;

/**
 * wmsId, id and type start as empty strings, and the setters store null as given.
 */
public final class ZDGCUser {
    @b("wmsId")
    public String wmsId;
    @b("id")
    public String id;
    @b("type")
    public String type;

    public ZDGCUser() {
        this.wmsId = "";
        this.id = "";
        this.type = "";
    }

    public final String getId() {
        return this.id;
    }

    public final String getType() {
        return this.type;
    }

    public final String getWmsId() {
        return this.wmsId;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setWmsId(String wmsId) {
        this.wmsId = wmsId;
    }
}
