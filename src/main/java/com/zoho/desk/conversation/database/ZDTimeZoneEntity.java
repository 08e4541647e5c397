package com.zoho.desk.conversation.database;

/**
 * One time zone name offered by the time zone picker (table ZDTimeZoneEntity).
 */
public class ZDTimeZoneEntity {
    private String timeZones;

    public String getTimeZones() {
        return timeZones;
    }

    public void setTimeZones(String timeZones) {
        this.timeZones = timeZones;
    }
}
