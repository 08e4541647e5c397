package com.zoho.desk.asap.api.response;

import f.c.d.b0.b;

/**
 * One scoreboard entry. pointsEarned is a string, so numeric use needs parsing, and every field
 * starts null.
 */
public final class ASAPScoreBoard {

    @b("description")
    public String description;

    @b("name")
    public String name;

    @b("pointsEarned")
    public String pointsEarned;

    public final String getDescription() {
        return this.description;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPointsEarned() {
        return this.pointsEarned;
    }

    public final void setDescription(String str) {
        this.description = str;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setPointsEarned(String str) {
        this.pointsEarned = str;
    }
}
