package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.common.databinders.ZDPortalEditListBinder
import java.io.File
import java.util.HashMap

class AddEditTicketBinder : ZDPortalEditListBinder() {
    
    var isDataLoaded = false
    
    /**
     * No alert is shown until isDataLoaded is set.
     */
    override fun needToShowAlert(): Boolean {
        return isDataLoaded
    }
    
    override fun onCheckedChange(
        recordId: String,
        fieldName: String,
        isChecked: Boolean
    ) {
        super.onCheckedChange(recordId, fieldName, isChecked)
        // Store the checkbox state as the string "true" or "false", after the base class has
        // handled the change.
        changePropValAndApplyLR(
            recordId, isChecked.toString(),
            true
        )
    }
    
    override fun retryAction() {
        super.retryAction()
        // Skipped when uiHandler is null.
        uiHandler?.refresh()
    }
    
    override fun uploadToServer(
        callback: ZDPortalCallback.UploadAttachmentCallback,
        file: File?,
        headers: HashMap<String, String>?
    ) {
        ZDPortalTicketsAPI.uploadAttachment(callback, file, headers)
    }
}
