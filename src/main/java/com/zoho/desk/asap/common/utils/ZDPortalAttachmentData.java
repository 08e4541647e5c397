package com.zoho.desk.asap.common.utils;

import com.zoho.desk.asap.api.response.ASAPAttachment;

/**
 * An attachment as the SDK's screens show it.
 */
public class ZDPortalAttachmentData {

    public ASAPAttachment attachment;

    public ASAPAttachment getAttachment() {
        return attachment;
    }
}
