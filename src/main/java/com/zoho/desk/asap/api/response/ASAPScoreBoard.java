/*
 * Mutable Gson model of one scoreboard row with name, description and points earned. Every field
 * is null until Gson or a setter fills it.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

public final class ASAPScoreBoard {

    @SerializedName("description")
    public String description;

    @SerializedName("name")
    public String name;

    /**
     * Points are a string, so in string order "150" sorts before "20" unless the values are first
     * parsed to numbers.
     */
    @SerializedName("pointsEarned")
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
