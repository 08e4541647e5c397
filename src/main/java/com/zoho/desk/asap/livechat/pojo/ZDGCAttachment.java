package com.zoho.desk.asap.livechat.pojo;

import f.c.d.b0.b;

/**
 * size and createdTime are held as strings and must be parsed before any numeric comparison. All
 * fields start empty rather than null.
 */
public final class ZDGCAttachment {
    @b("size")
    public String size;
    @b("name")
    public String name;
    @b("createdTime")
    public String createdTime;
    @b("id")
    public String id;
    @b("type")
    public String type;
    @b("url")
    public String url;

    public ZDGCAttachment() {
        this.size = "";
        this.name = "";
        this.createdTime = "";
        this.id = "";
        this.type = "";
        this.url = "";
    }

    public final String getCreatedTime() {
        return this.createdTime;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getSize() {
        return this.size;
    }

    public final String getType() {
        return this.type;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setSize(String size) {
        this.size = size;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
