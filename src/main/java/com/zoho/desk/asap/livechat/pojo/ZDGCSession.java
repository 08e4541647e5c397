package com.zoho.desk.asap.livechat.pojo;

import f.c.d.b0.b;
import f.c.d.q;

import java.util.ArrayList;

/**
 * data and user start null, unlike ZDGCConversation, whose data starts as an empty list. id,
 * scopeId and appId start as empty strings.
 */
public final class ZDGCSession {
    @b("data")
    public ArrayList<ZDGCChat> data;
    @b("user")
    public q user;
    @b("id")
    public String id;
    @b("scopeId")
    public String scopeId;
    @b("appId")
    public String appId;

    public ZDGCSession() {
        this.id = "";
        this.scopeId = "";
        this.appId = "";
    }

    public final String getAppId() {
        return this.appId;
    }

    public final ArrayList<ZDGCChat> getData() {
        return this.data;
    }

    public final String getId() {
        return this.id;
    }

    public final String getScopeId() {
        return this.scopeId;
    }

    public final q getUser() {
        return this.user;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void setData(ArrayList<ZDGCChat> data) {
        this.data = data;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }

    public final void setUser(q user) {
        this.user = user;
    }
}
