/*
 * Gson model of one cell in a ZDGCRow: an id and a type string plus three free-form maps for text,
 * html and input. The maps take whatever JSON object sits under each key, because their values are
 * typed only as Object.
 */
package com.zoho.desk.asap.livechat.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public final class ZDGCColumn {
    @SerializedName("id")
    public String id;
    @SerializedName("type")
    public String type;
    /**
     * Gson fills these Object values with its default types: JSON numbers become Double (3 reads
     * as 3.0), objects become nested maps and arrays become lists.
     */
    @SerializedName("text")
    public HashMap<String, Object> text;
    @SerializedName("html")
    public HashMap<String, Object> html;
    @SerializedName("input")
    public HashMap<String, Object> input;

    /**
     * Missing keys leave empty strings and empty maps, so callers can look into the maps without
     * checking them for null.
     */
    public ZDGCColumn() {
        this.id = "";
        this.type = "";
        this.text = new HashMap<>();
        this.html = new HashMap<>();
        this.input = new HashMap<>();
    }

    public final HashMap<String, Object> getHtml() {
        return this.html;
    }

    public final String getId() {
        return this.id;
    }

    public final HashMap<String, Object> getInput() {
        return this.input;
    }

    public final HashMap<String, Object> getText() {
        return this.text;
    }

    public final String getType() {
        return this.type;
    }

    public final void setHtml(HashMap<String, Object> html) {
        this.html = html;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setInput(HashMap<String, Object> input) {
        this.input = input;
    }

    public final void setText(HashMap<String, Object> text) {
        this.text = text;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
