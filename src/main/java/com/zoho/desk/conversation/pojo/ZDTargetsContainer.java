/*
 * Holds a list of ZDTypedValue entries, filled by Gson from "targets" and starting empty.
 */
package com.zoho.desk.conversation.pojo;

import java.util.ArrayList;

public class ZDTargetsContainer {

    @com.google.gson.annotations.SerializedName("targets")
    public ArrayList<ZDTypedValue> targets = new ArrayList<>();
}
