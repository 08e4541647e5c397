package com.zoho.desk.asap.common.databinders

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException

/**
 * Removing an upload the form no longer holds: nothing waits for the result.
 */
class DeleteAttachmentCallback : ZDPortalCallback.AttachmentDeleteCallback {
    override fun onAttachmentDeleted() {}

    override fun onException(exception: ZDPortalException?) {}
}
