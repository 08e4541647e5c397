/*
 * Carries one type string, which Gson reads from the JSON "type" key and which defaults to empty.
 */
package com.zoho.desk.conversation.pojo;

public class ZDTypedValue {

    @com.google.gson.annotations.SerializedName("type")
    public String type = "";
}
