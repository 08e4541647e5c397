package com.zoho.desk.asap.api.response;

import f.c.d.b0.b;

/**
 * A level's id and name; both stay null until they are set.
 */
public final class ASAPGamificationLevel {

    @b("id")
    public String id;

    @b("name")
    public String name;

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final void setId(String str) {
        this.id = str;
    }

    public final void setName(String str) {
        this.name = str;
    }
}
