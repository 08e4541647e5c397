package com.zoho.desk.asap.api.response;

import f.c.d.b0.b;

/**
 * One contact. The constructor sets every field, email included, to an empty string rather than
 * null.
 */
public final class ASAPContact {

    @b("email")
    public final String email;

    @b("photoUrl")
    public final String photoUrl;

    @b("id")
    public final String id;

    @b("name")
    public final String name;

    public ASAPContact() {
        this.email = "";
        this.photoUrl = "";
        this.id = "";
        this.name = "";
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPhotoUrl() {
        return this.photoUrl;
    }
}
