package com.zoho.desk.asap.livechat.pojo;

import f.c.d.b0.b;
import f.c.d.q;

import java.util.ArrayList;

/**
 * attachment is the only object field the constructor leaves null, so check it before use. layout,
 * text, info and externalInfo start as empty objects, and meta starts as an empty list.
 */
public final class ZDGCChat {
    @b("attachment")
    public ZDGCAttachment attachment;
    @b("layout")
    public q layout;
    @b("text")
    public q text;
    @b("info")
    public q info;
    /**
     * Keyed "id", although the field and its accessors are named messageId.
     */
    @b("id")
    public String messageId;
    /**
     * Keyed "displayMessage", and getMessage returns this value.
     */
    @b("displayMessage")
    public String message;
    @b("createdTime")
    public String createdTime;
    @b("actor")
    public ZDGCActor actor;
    @b("type")
    public String type;
    @b("direction")
    public String direction;
    @b("status")
    public String status;
    @b("meta")
    public ArrayList<ZDGCMeta> meta;
    @b("externalInfo")
    public q externalInfo;
    /**
     * showLoading stays false and index stays 0 unless set.
     */
    @b("showLoading")
    public boolean showLoading;
    @b("index")
    public long index;

    public ZDGCChat() {
        this.layout = new q();
        this.text = new q();
        this.info = new q();
        this.messageId = "";
        this.message = "";
        this.createdTime = "";
        this.actor = new ZDGCActor();
        this.type = "";
        this.direction = "";
        this.status = "";
        this.meta = new ArrayList<>();
        this.externalInfo = new q();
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

    public final q getExternalInfo() {
        return this.externalInfo;
    }

    public final long getIndex() {
        return this.index;
    }

    public final q getInfo() {
        return this.info;
    }

    public final q getLayout() {
        return this.layout;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getMessageId() {
        return this.messageId;
    }

    public final ArrayList<ZDGCMeta> getMeta() {
        return this.meta;
    }

    public final boolean getShowLoading() {
        return this.showLoading;
    }

    public final String getStatus() {
        return this.status;
    }

    public final q getText() {
        return this.text;
    }

    public final String getType() {
        return this.type;
    }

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

    public final void setExternalInfo(q externalInfo) {
        this.externalInfo = externalInfo;
    }

    public final void setIndex(long index) {
        this.index = index;
    }

    public final void setInfo(q info) {
        this.info = info;
    }

    public final void setLayout(q layout) {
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

    public final void setText(q text) {
        this.text = text;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
