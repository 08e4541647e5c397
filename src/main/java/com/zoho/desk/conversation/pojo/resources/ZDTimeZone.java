/*
 * Gson model for a versioned list of time zone strings, read from the "timeZones" and "version"
 * keys.
 */
package com.zoho.desk.conversation.pojo.resources;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ZDTimeZone {

    @SerializedName("timeZones")
    public ArrayList<String> timeZones;

    @SerializedName("version")
    public int version;

    /**
     * Starts with an empty list and version 0, so an instance built here can be read before any
     * data is loaded.
     */
    public ZDTimeZone() {
        timeZones = new ArrayList<>();
        version = 0;
    }

    public ArrayList<String> getTimeZones() {
        return timeZones;
    }

    public void setTimeZones(ArrayList<String> timeZones) {
        this.timeZones = timeZones;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
