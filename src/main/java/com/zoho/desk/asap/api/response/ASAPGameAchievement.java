package com.zoho.desk.asap.api.response;

import f.c.d.b0.b;

/**
 * A user's gamification progress. badgeCount and points are strings, so callers must parse them
 * before doing arithmetic.
 */
public final class ASAPGameAchievement {

    @b("badgeCount")
    public String badgeCount;

    /**
     * level and nextLevel share one type, and both stay null until they are set.
     */
    @b("level")
    public ASAPGamificationLevel level;

    @b("nextLevel")
    public ASAPGamificationLevel nextLevel;

    @b("points")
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
