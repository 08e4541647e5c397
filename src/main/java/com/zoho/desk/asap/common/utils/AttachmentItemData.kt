package com.zoho.desk.asap.common.utils

/**
 * An attachment row's data in the attachment lists: the attachment and how far its download is.
 */
class AttachmentItemData(var fileDescriptor: ZDPortalAttachmentData) {

    var status: ZDPAttachmentStatus = ZDPAttachmentStatus.DOWNLOAD_NOT_STARTED

    fun updateStatus(status: ZDPAttachmentStatus) {
        this.status = status
    }
}
