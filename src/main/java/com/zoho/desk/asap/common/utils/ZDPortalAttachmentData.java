/*
 * Holds an attachment with its ids, position, type and serialized data as public fields; the one
 * getter returns the attachment.
 */
package com.zoho.desk.asap.common.utils;

import com.zoho.desk.asap.api.response.ASAPAttachment;

/**
 * An attachment as the SDK's screens show it.
 */
public class ZDPortalAttachmentData {

    public ASAPAttachment attachment;
    public String attachId;
    public String attachId2;
    public int attachPos;
    public int type;
    public String attachmentsData;

    public ASAPAttachment getAttachment() {
        return attachment;
    }
}
