package com.zoho.desk.asap.livechat.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of an upload response: the JSON key "attachments" fills attachmentList with
 * ZDGCAttachment entries.
 */
public final class ZDGCFile {
    @SerializedName("attachments")
    public ArrayList<ZDGCAttachment> attachmentList;

    /**
     * An empty list is the default, so a missing key yields no entries rather than null.
     */
    public ZDGCFile() {
        this.attachmentList = new ArrayList<>();
    }

    public final ArrayList<ZDGCAttachment> getAttachmentList() {
        return this.attachmentList;
    }

    public final void setAttachmentList(ArrayList<ZDGCAttachment> attachmentList) {
        this.attachmentList = attachmentList;
    }
}
