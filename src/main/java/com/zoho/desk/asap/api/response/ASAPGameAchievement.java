/*
 * Mutable Gson model of a user's gamification standing: current and next ASAPGamificationLevel
 * objects plus badge count and points. Nothing is initialized, so level, nextLevel and both counts
 * are null whenever their keys are missing.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

public final class ASAPGameAchievement {

    /**
     * Counts arrive as strings, so a value such as "12" must go through Integer.parseInt before it
     * can be compared or added.
     */
    @SerializedName("badgeCount")
    public String badgeCount;

    @SerializedName("level")
    public ASAPGamificationLevel level;

    /**
     * A separate object from level; replacing one through its setter leaves the other unchanged.
     */
    @SerializedName("nextLevel")
    public ASAPGamificationLevel nextLevel;

    @SerializedName("points")
    public String points;

    public final String getBadgeCount() {
        return this.badgeCount;
    }

    public final ASAPGamificationLevel getLevel() {
        return this.level;
    }

    public final ASAPGamificationLevel getNextLevel() {
        return this.nextLevel;
    }

    public final String getPoints() {
        return this.points;
    }

    public final void setBadgeCount(String str) {
        this.badgeCount = str;
    }

    public final void setLevel(ASAPGamificationLevel aSAPGamificationLevel) {
        this.level = aSAPGamificationLevel;
    }

    public final void setNextLevel(ASAPGamificationLevel aSAPGamificationLevel) {
        this.nextLevel = aSAPGamificationLevel;
    }

    public final void setPoints(String str) {
        this.points = str;
    }
}
