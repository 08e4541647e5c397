/*
 * Shared base for the reply and comment editor screens. It reads the conversation and event type
 * from the launch bundle, sets the screen title, and binds each list row's labels, warning views
 * and a web-based rich-text editor. It also checks the typed HTML for being empty or longer than
 * maxLength. initialize has to run first, because the type fields it fills decide the title, the
 * error and toast texts and the values that getResultBundle packs. Typed text reaches typedContent
 * through the editor's onWebComContentChanged callback, and sendAction checks it again at send
 * time.
 */
package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.zoho.desk.asap.api.response.ASAPAttachmentUploadResponse
import com.zoho.desk.asap.common.R
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnEditListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

abstract class ZDPortalReplyBaseBinder(c: Context) : ZDPortalEditListBinder(c) {
    /**
     * 1 selects the update versions of the toast messages; any other value, including the default
     * 0, selects the add versions.
     */
    var eventType: Int = 0
    /**
     * 1 selects comment error and toast texts while any other value selects reply texts, but
     * initialize sets the title to reply only for 0.
     */
    var conversationType: Int = 0

    var isErrorEnabled = false
    var typedPlainContent: String? = null
    var typedContent: String? = null

    var attachmentResponse = hashMapOf<Int, ASAPAttachmentUploadResponse>()

    /**
     * Row id under which both the empty-content and the length errors are shown, so each error
     * replaces the other.
     */
    var descId = "msgContent"
    val ccId= "ccView"
    /**
     * Limits the trimmed length of the HTML string with its markup included, not the number of
     * visible characters.
     */
    var maxLength = 50000



    /**
     * Packs the saved conversation as JSON together with both type codes, so the receiver can tell
     * a reply from a comment and an add from an edit.
     */
    open fun getResultBundle(convData: Any): Bundle {
        val newBundle = Bundle()
        newBundle.putString("addEditRes", "addEditResSucc")
        newBundle.putString("conversation", gson.toJson(convData))
        newBundle.putInt("convType", conversationType)
        newBundle.putInt("eventType", eventType)
        return newBundle
    }


    /**
     * Checks typedContent again at send time, because the editor may never have reported a change.
     * Valid content returns early with isErrorEnabled false. Empty or over-long content shows the
     * matching error and ends with isErrorEnabled true. Example: a trimmed body of 50001
     * characters with maxLength 50000 shows the length error.
     */
    override fun sendAction() {
        super.sendAction()
        isErrorEnabled = false
        if (!TextUtils.isEmpty(typedContent)) {
            val content = typedContent ?: return
            if (content.trim().length <= maxLength) return
            enableDisableError(
                descId,
                deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_content_length_exceeds),
                false
            )
        } else {
            enableDisableError(
                descId,
                deskCommonUtil.getString(
                    context,
                    if (conversationType == 1) R.string.DeskPortal_Errormsg_comment_empty else R.string.DeskPortal_Errormsg_reply_content_empty
                ), false
            )
        }
        isErrorEnabled = true
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        editListUIHandler: ZPlatformOnEditListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, editListUIHandler, navigationHandler)
        // getInt returns 0 for a missing key, and a null bundle keeps the default 0, so both cases
        // mean reply and add.
        bundle?.let {
            conversationType = it.getInt("convType")
        }
        bundle?.let {
            eventType = it.getInt("eventType")
        }

        val title = if (conversationType == 0) {
            deskCommonUtil.getString(context, R.string.DeskPortal_Options_reply)
        } else {
            deskCommonUtil.getString(context, R.string.DeskPortal_Options_comment)
        }
        screenTitle = title

    }

    /**
     * Walks the row's views by key. The row data, if it is a String, becomes the editor's starting
     * content. The warning views are stored in maps keyed by the row's uniqueId.
     */
    override fun bindListItem(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {

        val directionVal = data.data as? String

        items.forEach{ obj ->
            when(obj.key){
                "zpmandatorylabel" -> {
                    // The mandatory label is hidden only on the row whose uniqueId equals ccId.
                    obj.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_madatory)).isHide = (data.uniqueId == ccId)
                }
                "descriptionLabel" ->{
                    obj.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_Description))
                }
                "warningHolder" -> {
                    errorViewHolderMap.put(data.uniqueId, obj)
                }
                "zpwarning" -> {
                    errorViewMap.put(data.uniqueId, obj)
                }
                "zpeditfield", "zpwebcontentview" -> {
                    // Both editor keys get an editable web editor whose changes go to
                    // onWebComContentChanged; each bind builds a new bridge.
                    obj.webDataBridge = ZDPortalWebViewBinder(
                        context = context,
                        content = directionVal,
                        isEditable = true,
                        hint = R.string.DeskPortal_Label_content_hint,
                        onContentChange = onWebComContentChanged,
                    )
                }
            }
        }

        return items;
    }

    /**
     * Reruns both checks on every edit. The last argument is true when the content passes. Both
     * messages share descId, so the length check runs last, on the trimmed length, which must not
     * exceed maxLength.
     */
    var onWebComContentChanged: (String) -> Unit = { htmlContent ->
        typedContent = htmlContent
        enableDisableError(
            descId,
            deskCommonUtil.getString(
                context,
                if (conversationType == 1) R.string.DeskPortal_Errormsg_comment_empty else R.string.DeskPortal_Errormsg_reply_content_empty
            ), !TextUtils.isEmpty(htmlContent)
        )

        enableDisableError(descId, deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_content_length_exceeds),
            htmlContent.trim().length <= maxLength);
    }

    /**
     * Picks one of four messages: conversationType 1 gives the comment texts and any other value
     * the reply texts, then eventType 1 picks the update text over the add text. Example: type 0
     * with event 1 gives the reply update-failed message.
     */
    fun getFailedToastMsg(): String {
        return if (conversationType == 1) {
            deskCommonUtil.getString(
                context,
                if (eventType == 1) R.string.DeskPortal_Toastmsg_comment_update_failed else R.string.DeskPortal_Errormsg_add_comment_failed
            )
        } else {
            deskCommonUtil.getString(
                context,
                if (eventType == 1) R.string.DeskPortal_Toastmsg_reply_updated_failed else R.string.DeskPortal_Toastmsg_reply_added_failure
            )
        }
    }

    /**
     * Uses the same choice as getFailedToastMsg, but with the success texts.
     */
    fun getSuccessToastMsg(): String {
        return if (conversationType == 1) {
            deskCommonUtil.getString(
                context,
                if (eventType == 1) R.string.DeskPortal_Toastmsg_comment_update_success else R.string.DeskPortal_Toastmsg_comment_added_success
            )
        } else {
            deskCommonUtil.getString(
                context,
                if (eventType == 1) R.string.DeskPortal_Toastmsg_reply_updated_success else R.string.DeskPortal_Toastmsg_reply_added_success
            )
        }
    }
}
