/*
 * Gson model of one chat message, returned by createChat, updateChat and fetchChat and listed in
 * ZDGCConversation and ZDGCSession. Structured parts whose shape varies are kept as raw JsonObject
 * trees, so Gson checks nothing inside them and readers must query them key by key. The
 * constructor gives almost every field a non-null default, so a message whose JSON omits a key
 * still yields empty strings, empty objects and an empty meta list.
 */
package com.zoho.desk.asap.livechat.pojo;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public final class ZDGCChat {
    /**
     * The only reference field the constructor leaves unset, so it is null whenever the JSON has
     * no attachment key.
     */
    @SerializedName("attachment")
    public ZDGCAttachment attachment;
    /**
     * Kept as a raw JsonObject, like text, info and externalInfo; its contents are not mapped onto
     * any typed class here.
     */
    @SerializedName("layout")
    public JsonObject layout;
    @SerializedName("text")
    public JsonObject text;
    @SerializedName("info")
    public JsonObject info;
    /**
     * The JSON key "id" is read into messageId, so code and payload use different names for the
     * same value.
     */
    @SerializedName("id")
    public String messageId;
    /**
     * Likewise, the JSON key "displayMessage" lands in message.
     */
    @SerializedName("displayMessage")
    public String message;
    @SerializedName("createdTime")
    public String createdTime;
    @SerializedName("actor")
    public ZDGCActor actor;
    @SerializedName("type")
    public String type;
    @SerializedName("direction")
    public String direction;
    @SerializedName("status")
    public String status;
    /**
     * A list of name and value string pairs; empty, not null, when the JSON omits it.
     */
    @SerializedName("meta")
    public ArrayList<ZDGCMeta> meta;
    @SerializedName("externalInfo")
    public JsonObject externalInfo;
    /**
     * Primitive, so a missing key reads as false; an explicit JSON null also leaves false, because
     * Gson does not write null into primitive fields.
     */
    @SerializedName("showLoading")
    public boolean showLoading;
    /**
     * Primitive long that defaults to 0 when absent; a JSON number with a fraction makes Gson
     * throw rather than truncate.
     */
    @SerializedName("index")
    public long index;

    /**
     * An explicit null in the JSON still overwrites these defaults.
     */
    public ZDGCChat() {
        this.layout = new JsonObject();
        this.text = new JsonObject();
        this.info = new JsonObject();
        this.messageId = "";
        this.message = "";
        this.createdTime = "";
        this.actor = new ZDGCActor();
        this.type = "";
        this.direction = "";
        this.status = "";
        this.meta = new ArrayList<>();
        this.externalInfo = new JsonObject();
    }

    public final ZDGCActor getActor() {
        return this.actor;
    }

    public final ZDGCAttachment getAttachment() {
        return this.attachment;
    }

    public final String getCreatedTime() {
        return this.createdTime;
    }

    public final String getDirection() {
        return this.direction;
    }

    public final JsonObject getExternalInfo() {
        return this.externalInfo;
    }

    public final long getIndex() {
        return this.index;
    }

    public final JsonObject getInfo() {
        return this.info;
    }

    public final JsonObject getLayout() {
        return this.layout;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getMessageId() {
        return this.messageId;
    }

    /**
     * Returns the stored list itself, so adding or removing entries changes this message.
     */
    public final ArrayList<ZDGCMeta> getMeta() {
        return this.meta;
    }

    public final boolean getShowLoading() {
        return this.showLoading;
    }

    public final String getStatus() {
        return this.status;
    }

    public final JsonObject getText() {
        return this.text;
    }

    public final String getType() {
        return this.type;
    }

    /**
     * Setters store whatever they receive, null included, so the non-null defaults hold only until
     * a setter or the JSON replaces them.
     */
    public final void setActor(ZDGCActor actor) {
        this.actor = actor;
    }

    public final void setAttachment(ZDGCAttachment attachment) {
        this.attachment = attachment;
    }

    public final void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public final void setDirection(String direction) {
        this.direction = direction;
    }

    public final void setExternalInfo(JsonObject externalInfo) {
        this.externalInfo = externalInfo;
    }

    public final void setIndex(long index) {
        this.index = index;
    }

    public final void setInfo(JsonObject info) {
        this.info = info;
    }

    public final void setLayout(JsonObject layout) {
        this.layout = layout;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public final void setMeta(ArrayList<ZDGCMeta> meta) {
        this.meta = meta;
    }

    public final void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setText(JsonObject text) {
        this.text = text;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
