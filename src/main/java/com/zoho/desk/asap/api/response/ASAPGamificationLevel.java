/*
 * Mutable Gson model of one gamification level, used by ASAPGameAchievement for both level and
 * nextLevel. Its id and name stay null when the JSON omits them.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

public final class ASAPGamificationLevel {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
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
