/*
 * Supplies the content and button handling for an alert dialog screen driven by a Bundle of
 * arguments. initialize must run first: it keeps the incoming Bundle, reads the title, message and
 * optional positive-button label from it, then renders a container segment. bindItems copies those
 * values into the dialog's view items, matched by platform keys or literal fallback keys.
 * doPerform copies the original arguments into a new Bundle, tags it with which button was
 * pressed, and finishes the screen with that result under reqKey.
 */
package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.common.R
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.binder.core.uiConstants.ZPlatformAlertDialog
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class AlertDialogDetailsBinder(context: Context) : ZDPortalDetailsBinder(context) {

    /**
     * Null until initialize runs, and stays null when the arguments have no "alertTitle".
     */
    var alertTitle: String? = null
    var alertMessage: String? = null
    var alertArguments : Bundle? = null
    /**
     * Defaults to the localised "ok" text and is replaced only when the arguments carry
     * "alertPositiveButton"; cancelButtonText has no such override.
     */
    var okButtonText: String = deskCommonUtil.getString(context, R.string.DeskPortal_Options_ok)
    var cancelButtonText: String = deskCommonUtil.getString(context, R.string.DeskPortal_Options_cancel)


    override fun bindItems(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        items.forEach {
            val key = it.key

            when {
                // The title is only filled and unhidden when it is non-empty, so a null or ""
                // title leaves the item's hidden state and content as they were.
                key == ZPlatformAlertDialog.TITLE.key || key == "dialogTitle" -> {
                    if (alertTitle != null && alertTitle?.length!! > 0) {
                        it.isHide = false
                        it.setData(alertTitle)
                    }
                }
                // The message is set even when null, unlike the title.
                key == ZPlatformAlertDialog.MESSAGE.key || key == "dialogMessage" -> it.setData(alertMessage)
                key == ZPlatformAlertDialog.NEGATIVE_BUTTON.key || key == "zpCancel" -> it.setData(cancelButtonText)
                key == ZPlatformAlertDialog.POSITIVE_BUTTON.key || key == "zpOk" -> it.setData(okButtonText)
            }

            }
        return items
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)

        val bundle = Bundle()

        // The caller's original arguments are returned with the result, so it can tell which alert
        // produced it.
        bundle.putAll(alertArguments)
        if (actionKey == ZPlatformAlertDialog.NEGATIVE_BUTTON.key || actionKey == "zpCancelClick") {
            bundle.putString("alertRes", "zdp_alert_cancel")
        } else if (actionKey == ZPlatformAlertDialog.POSITIVE_BUTTON.key || actionKey == "zpOkClick") {
            bundle.putString("alertRes", "zdp_alert_ok")
        }
        // Any other action key still finishes the screen, returning the arguments without an
        // "alertRes" entry.
        navHandler?.setResultAndFinish(reqKey, bundle)
    }

    override fun getZPlatformHeaderData(
        onHeaderSuccess: (ZPlatformContentPatternData) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
    ) {
        // The header is a fixed placeholder item with unique id "1".
        onHeaderSuccess.invoke(ZPlatformContentPatternData("1", "data"))

    }
    override fun initialize(
        e: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        detailUIHandler: ZPlatformOnDetailUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(e, onSuccess, onFail, detailUIHandler, navigationHandler)

        alertArguments = e
        e?.let {
            alertTitle = it.getString("alertTitle")
            alertMessage = it.getString("alertMsg")
            it.getString("alertPositiveButton")?.let { value ->
                okButtonText = value
            }
        }
        detailUIHandler.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.container)
        onSuccess.invoke()

    }
}
