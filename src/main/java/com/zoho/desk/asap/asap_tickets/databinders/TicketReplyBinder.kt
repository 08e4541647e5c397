/*
 * Runs the form for posting a reply thread or a comment on a ticket; conversationType 0 selects
 * the thread path and any other value selects the comment path. initialize reads the ticket id,
 * the conversation JSON, the channel and the CC settings from the bundle. getZPlatformEditListData
 * then builds the field list: an optional CC chip field, then a textarea whose text comes from
 * getThreadContentToLoad, fetching thread details first when the passed thread has no content.
 * sendAction may first save the chip list as the ticket's secondary contacts, then calls
 * triggerSendAPI to add or update the thread or comment. Saving as a draft goes through the
 * "onMoreClick" menu: doPerform navigates, and onResultData sets isSaveAsDraft before sending.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.api.response.ASAPContact
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity
import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity
import com.zoho.desk.asap.asap_tickets.repositorys.TicketCommentCallbackAdapter
import com.zoho.desk.asap.asap_tickets.repositorys.TicketThreadCallbackAdapter
import com.zoho.desk.asap.asap_tickets.repositorys.TicketsRepository
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.common.databinders.ZDPortalReplyBaseBinder
import com.zoho.desk.asap.common.utils.ZDPActionField
import com.zoho.desk.asap.common.utils.ZDPCommonUtil
import com.zoho.desk.asap.common.utils.ZDeskEvents
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnEditListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType
import java.io.File

open class TicketReplyBinder(var c: Context) : ZDPortalReplyBaseBinder(c) {

    /**
     * Repository from the TicketUtil singleton, used for the ticket update, for thread fetches and
     * by both callback adapters.
     */
    private val apiRepository: TicketsRepository = TicketUtil.getInstance().getAPIRepoInstance(c)

    private var mTicketId: String? = null
    private var mThreadId: String? = null
    private var mCommentId: String? = null
    /**
     * Set from the passed thread's isDraft flag, and false when no thread is passed; it picks
     * updateThread over addThread and selects the draft wording of the toasts.
     */
    private var isDraft = false

    /**
     * Thread parsed from the "conversation" bundle entry on the reply path; it stays null for
     * comments, which makes getZPlatformEditListData skip loading content.
     */
    private var threadResponse: TicketThreadEntity? = null
    /**
     * Read from the bundle; the CC field is shown only when this is set, the CC preference is on
     * and the conversation is a thread.
     */
    private var isCCEnabled = false

    /**
     * This list is handed to chipListBinder, so contacts added here in initialize show up as
     * prefilled chips.
     */
    private val currentContacts = arrayListOf<ASAPContact>()
    private val currentContactIds = arrayListOf<String>()
    /**
     * The chip list reports a flag, and its negation is passed to enableDisableError for the CC
     * field, together with the invalid-email message.
     */
    private val chipListBinder: ContactChipListBinder =
        ContactChipListBinder(c, currentContacts, true, { enableDisableError(ccId, deskCommonUtil.getString(
            context, R.string.DeskPortal_Errormsg_invalid_email), !it) })

    /**
     * "Forums" turns off attachments and makes replies start with empty text, with no quote.
     */
    private var ticketChannel: String? = null


    /**
     * Defaults are for a new reply; initialize swaps these for thread edits and for comments
     * before any event fires.
     */
    private var eventsScreenName: ZDeskEvents.ScreenName = ZDeskEvents.ScreenName.TICKET_REPLY
    private var eventsSourceName: ZDeskEvents.SourceOfTheEvent = ZDeskEvents.SourceOfTheEvent.TICKET_REPLY

    override fun deleteFromServer(
        callback: ZDPortalCallback.AttachmentDeleteCallback,
        url: String?,
        params: HashMap<String, String>?
    ) {
        // Runs the base handling first, then asks the tickets API to delete the attachment on the
        // server.
        super.deleteFromServer(callback, url, params)
        ZDPortalTicketsAPI.deleteAttachment(callback, url, params)
    }

    override fun uploadToServer(
        callback: ZDPortalCallback.UploadAttachmentCallback,
        file: File?,
        requestParams: HashMap<String, String>?
    ) {
        ZDPortalTicketsAPI.uploadAttachment(callback, file, requestParams)
    }

    /**
     * Builds the request body and sends it; onFail is shared by both paths, and each success
     * handler shows a toast, logs an event and finishes the form with getResultBundle.
     */
    private fun triggerSendAPI() {

        // A network-specific message wins; otherwise a draft save shows the updated or added
        // failure text, and a normal send shows the generic failure text. The loading and draft
        // flags are reset so that a later send starts clean.
        val onFail: (ZDPortalException) -> Unit = { exception ->
            val failureMsg = ZDPCommonUtil.getInstance(context).checkForNetworkErrorMessage(exception)
                ?: if (isSaveAsDraft) {
                    deskCommonUtil.getString(context,
                        if (isDraft)
                            R.string.DeskPortal_Toastmsg_draft_updated_failed
                        else
                            R.string.DeskPortal_Toastmsg_draft_added_failed)
                } else getFailedToastMsg()
            uiHandler?.showToast(failureMsg)
            isdataloading = false
            isSaveAsDraft = false
            uiHandler?.renderSegmentUI(ZPSegmentType.topNavigationBar)
            hideLoader()
        }

        // The body holds the typed content, the draft flag and the attachment responses, shaped
        // for the conversation type.
        val dataObject = deskCommonUtil.formDataObjectForTicket(typedContent,
            isSaveAsDraft, attachmentResponse, conversationType)


        // Attachments queued in toDelete are removed before the send, one call each.
        for (attachmentId in toDelete) {
            deleteAttachments(attachmentId)
        }

        // Collects the server ids of the uploaded attachments; threads send them as "uploads" and
        // comments send them as "attachmentIds".
        val attachmentIds = mutableListOf<String>()
        for (attachmentRes in uploadedAttachment.values) {
            attachmentIds.add(attachmentRes.responseId)
        }

        // Conversation type 0 is a thread reply, anything else is a comment
        if (conversationType == 0) {
            dataObject["uploads"] = attachmentIds

            // Only an existing draft is updated; otherwise a new thread is added
            val threadId = if (isDraft) mThreadId else null
            // threadId is non-null only for a draft, so the same adapter serves both add and
            // update.
            val callBack = TicketThreadCallbackAdapter(
                threadId,
                { data: TicketThreadEntity ->

                    var toastMsg =if(isSaveAsDraft) {
                        deskCommonUtil.getString(context,
                            if (isDraft)
                                R.string.DeskPortal_Toastmsg_draft_update_success
                             else
                                R.string.DeskPortal_MyTicket_Toastmsg_draft_added_success)
                     } else {
                        if (!isDraft) getSuccessToastMsg() else deskCommonUtil.getString(context, R.string.DeskPortal_Toastmsg_reply_added_success)
                    }

                    uiHandler?.showToast(toastMsg)
                    triggerAnEvent(eventsScreenName, ZDeskEvents.Event.CLICK, eventsSourceName, ZDeskEvents.ActionName.TICKET_REPLY_SUBMIT, null, null)
                    setResultAndFinishForm(getResultBundle(data))
                },
                apiRepository, mTicketId, onFail)

            if (threadId == null) {
                ZDPortalTicketsAPI.addThread(callBack, mTicketId, dataObject, null)
            } else {
                ZDPortalTicketsAPI.updateThread(callBack, mTicketId, threadId, dataObject, null)
            }
        } else {
            dataObject["attachmentIds"] = attachmentIds

            // Comments have no draft wording; each success shows the generic success toast.
            val callBack = TicketCommentCallbackAdapter(
                apiRepository, mTicketId,
                { data: TicketCommentEntity ->
                    uiHandler?.showToast(getSuccessToastMsg())
                    triggerAnEvent(eventsScreenName, ZDeskEvents.Event.CLICK, eventsSourceName, ZDeskEvents.ActionName.TICKET_COMMENT_SUBMIT, null, null)
                    setResultAndFinishForm(getResultBundle(data))
                }, onFail)

            // mCommentId is set only when a comment is opened for edit, so any other case creates
            // a new comment.
            if (mCommentId == null) {
                ZDPortalTicketsAPI.addComment(callBack, mTicketId, dataObject, null, true)
            } else {
                ZDPortalTicketsAPI.updateComment(
                    callBack,
                    mTicketId,
                    mCommentId,
                    dataObject,
                    null,
                    true
                )
            }
        }
    }

    /**
     * Adds the chips as JSON under "contactsData", the same key initialize reads, but only when
     * the chips were editable and this was a real send rather than a draft.
     */
    override fun getResultBundle(convData: Any): Bundle {
        val bundle = super.getResultBundle(convData)
        if (chipListBinder.hasEditableCell && !isSaveAsDraft) {
            bundle.putString("contactsData", gson.toJson(chipListBinder.contacts))
        }
        return bundle
    }

    /**
     * Sends only if the base validation left no error flag set. The loader stays up until a
     * success finishes the form or onFail hides it.
     */
    override fun sendAction() {
        super.sendAction()
        if (!isErrorEnabled) {
            showLoader()
            if (chipListBinder.hasEditableCell && !isSaveAsDraft) {
                val updatedData = HashMap<String, Any?>()
                // Sent as a list of contact ids. triggerSendAPI runs on both success and failure,
                // so a failed CC update does not block the reply.
                updatedData["secondaryContacts"] =
                    chipListBinder.contacts.map { it.id }
                apiRepository.updateTicket(
                    mTicketId,
                    updatedData,
                    {
                        triggerSendAPI()
                    },
                    {
                        triggerSendAPI()
                    })
            } else {
                triggerSendAPI()
            }
        }
    }

    /**
     * Gives the text the editor starts with. Already-typed content wins; null or blank thread
     * content gives "". For a Forums ticket, anything but an edit gives "". An edit gives the raw
     * content. Any other source gives the content wrapped in the styled blockquote; only a reply
     * with a sender email also gets an "On <date> <email> wrote" header before the content.
     */
    private fun getThreadContentToLoad(threadData: TicketThreadEntity, source: Int): String? {
        var contentFor = typedContent
        if (contentFor == null) {
            if (threadData.content != null) {
                // The trim drops every char at or below space, so content that is only whitespace
                // or control characters counts as empty.
                if (!TextUtils.isEmpty(threadData.content!!.trim { it <= ' ' })) {
                    contentFor = if (ticketChannel != "Forums" || source == FOR_EDIT) {
                            if (source == FOR_EDIT) threadData.content!! else StringBuilder(CONTENT_STYLE_PREFIX)
                                    .run {
                                        if (threadData.fromEmail == null
                                            || source != FOR_REPLY
                                        ) {
                                            // Skips the header and leaves only the blockquote
                                            // prefix; this happens when there is no sender email
                                            // or the source is not a reply.
                                            return@run this
                                        }
                                        val email = threadData.fromEmail!!
                                        // The date is the thread's createdTime, formatted first by
                                        // getDisplayTime and then by getFullDisplayDate.
                                        append("<br />----&nbsp On &nbsp")
                                            .append(
                                                deskCommonUtil.getFullDisplayDate(c,
                                                                                    deskCommonUtil.getDisplayTime(c,
                                                                                        threadData.createdTime)))
                                            .append("&nbsp")
                                            .append(email)
                                            .append("&nbsp wrote &nbsp----<br /><br />")
                                    }
                                    .append(threadData.content)
                                    .append("</blockquote>")
                                    .toString()
                    } else {
                        ""
                    }
                } else {
                    contentFor = ""
                }
            } else {
                contentFor = ""
            }
        }
        return contentFor
    }

    /**
     * Appends the description textarea last, holding the current typedContent, then delivers the
     * list. Callers set typedContent before calling it, so the field shows the loaded text.
     */
    private fun triggerSuccess(
        items: ArrayList<ZPlatformContentPatternData>,
        onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit
    ) {
        items.add(
            ZPlatformContentPatternData(
                descId,
                typedContent,
                "Textarea"
            )
        )
        onSuccess(items)
    }


    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        // The base class binds first; the keys below then add the CC chip editor, its info tooltip
        // and its label.
        super.bindListItem(data, items)
        for (viewData in items) {
            when (viewData.key) {
                "zpeditfield" -> {
                    viewData.setListDataBridge(chipListBinder)
                }
                "zpinfoIcon" -> {
                    viewData.isHide = false
                    viewData.setData(null,
                        deskCommonUtil.getString(context, R.string.DeskPortal_Tickets_Toast_cc_tooltip), null)

                    viewData.setImageData(null,
                        deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_field_info), null, null)
                }
                "zplabel" -> {
                    viewData.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Label_ccs))
                }
            }
        }
        return items
    }

    /**
     * Every path ends in triggerSuccess, so onSuccess is called even when a thread fetch fails;
     * onFail is never used here.
     */
    override fun getZPlatformEditListData(
        onSuccess: (items: ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPUIStateType) -> Unit
    ) {
        val items = arrayListOf<ZPlatformContentPatternData>()
        // All three conditions must hold for the CC chip field to be added ahead of the textarea.
        if (prefUtil.isCCTicketsEnabled()) {
            if (conversationType == 0 && isCCEnabled) {
                items.add(
                    ZPlatformContentPatternData(
                        ccId,
                        null, "ChipForEmail",
                    )
                )
            }
        }

        // Comments take this path; for an edit, typedContent was already filled in initialize.
        if (threadResponse == null) {
            triggerSuccess(items, onSuccess)
            return
        }

        // Fetches the thread when the passed thread has no content, unless the id is
        // "firstThread"; otherwise the passed thread is used directly.
        if ((mThreadId != "firstThread" && threadResponse?.content == null)) {

            val onThreadLoaded: (TicketThreadEntity) -> Unit = { threadData ->
                typedContent = getThreadContentToLoad(threadData, source = eventType)
                if (eventType == FOR_EDIT) {
                    // For edits, attachments come from the fetched thread, since the passed one
                    // may not have them.
                    threadData.attachments?.let {
                        setAttachments(it, mTicketId!!, mThreadId, 4)
                    }
                }
                attachmentCountView?.let {
                    // With 0 uploads the count badge is hidden; with 3 it shows "3" and the top
                    // bar is refreshed.
                    it.isHide = uploadedAttachment.size <= 0
                    it.setData(uploadedAttachment.size.toString())
                    uiHandler?.updateSegmentItemUI(ZPSegmentType.topNavigationBar, it)
                }
                triggerSuccess(items, onSuccess)
            }

            // On failure the list is still delivered, with typedContent left unchanged.
            val onError : (p0: ZDPortalException) -> Unit = {
                triggerSuccess(items, onSuccess)
            }

            // "-1" stands in for any missing id, so the fetch still runs and then fails into
            // onError.
            apiRepository.fetchThreadDetails(mTicketId ?: "-1", mThreadId ?: "-1", onThreadLoaded, onError)
        } else {
            typedContent = getThreadContentToLoad(threadResponse!!, source = eventType)
            triggerSuccess(items, onSuccess)
        }
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        editListUIHandler: ZPlatformOnEditListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle,onSuccess,onFail, editListUIHandler, navigationHandler)
        // Bundle values are read only on a fresh start; with saved state, none of these fields are
        // set here, yet the calls below run in both cases.
        if (uiHandler?.savedInstanceState == null) {
            mTicketId = bundle?.getString("ticketId")
            if (conversationType == 0) {
                // Threads allow 16000000 and comments 30000, passed on through maxLength.
                maxLength = THREAD_BYTE_LIMIT
                threadResponse = gson.fromJson(bundle?.getString("conversation"),
                    TicketThreadEntity::class.java)
                mThreadId = threadResponse?.id
                // The check against true also covers a null thread or a null flag, leaving isDraft
                // false.
                isDraft = threadResponse?.isDraft==true
                if(eventType == FOR_EDIT) {
                    eventsSourceName = ZDeskEvents.SourceOfTheEvent.TICKET_REPLY_EDIT
                    threadResponse?.attachments?.let {
                        // The attachments are set with the thread id and 4; comments use their own
                        // id and 5.
                        setAttachments(it, mTicketId!!, mThreadId, 4)
                    }
                }
                bundle?.let { isCCEnabled = it.getBoolean("isCCEnabled") }
                ticketChannel = bundle?.getString("ticketChannel", "")
                // Forums tickets get no attachment permission.
                hasAttachPerm = ticketChannel != "Forums"
                bundle?.getString("contactsData")?.let {
                    // Clearing first stops duplicate chips, because this list is shared with
                    // chipListBinder.
                    currentContacts.clear()
                    // The TypeToken subclass keeps the element type, so Gson builds ASAPContact
                    // objects rather than raw maps.
                    currentContacts.addAll(gson.fromJson(it, ContactListTypeToken().type))
                    currentContactIds.addAll(currentContacts.map { it.id})
                }
            } else {
                maxLength = COMMENT_BYTE_LIMIT
                if (eventType == FOR_EDIT) {
                    val comment = gson.fromJson(
                        bundle?.getString("conversation"),
                        TicketCommentEntity::class.java
                    )
                    mCommentId = comment?.id
                    // Setting typedContent here makes getThreadContentToLoad's first check skip,
                    // so the comment text is not replaced.
                    typedContent = comment?.content
                    comment?.attachments?.let {
                        setAttachments(it, mTicketId!!, mCommentId, 5)
                    }
                    eventsSourceName = ZDeskEvents.SourceOfTheEvent.TICKET_COMMENT_EDIT
                } else {
                    eventsSourceName = ZDeskEvents.SourceOfTheEvent.TICKET_COMMENT
                }

                eventsScreenName = ZDeskEvents.ScreenName.TICKET_COMMENT
            }
        }
        onSuccess()
        uiHandler?.renderSegmentUI(ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPSegmentType.listItem)
        uiHandler?.renderSegmentUI(ZPSegmentType.bottomNavigationBar)
    }

    override fun needToShowAlert(): Boolean {
        // Any non-empty text or any uploaded attachment counts as unsaved work.
        return !TextUtils.isEmpty(typedContent) || uploadedAttachment.size != 0
    }

    override fun onBackKeyPressed() {
        if(needToShowAlert()) {
            // The cancel event is logged only when there was unsaved work; back handling then runs
            // in every case.
            triggerAnEvent(eventsScreenName, ZDeskEvents.Event.CLICK, eventsSourceName, if (conversationType == 0) ZDeskEvents.ActionName.TICKET_REPLY_CANCEL else ZDeskEvents.ActionName.TICKET_COMMENT_CANCEL, null, null)
        }
        super.onBackKeyPressed()
    }

    override fun getBundle(key: String): Bundle {
        val bundle = super.getBundle(key)
        // For the more menu, the bundle carries one save-as-draft action as JSON under "menuData".
        if (key == "onMoreClick") {
            val menuItems = arrayListOf(
                ZDPActionField("saveAsDraft", R.drawable.zdp_ic_draft,
                    deskCommonUtil.getString(context, R.string.DeskPortal_Options_save_as_draft))
            )
            bundle.putString("menuData", gson.toJson(menuItems))
        }
        return bundle
    }

    override fun onResultData(reqKey: String, bundle: Bundle?) {
        super.onResultData(reqKey, bundle)
        if (reqKey == "onMoreClick") {
            // Only the save-as-draft choice is handled; the flag must be set before
            // checkAttachmentsAndSend so the send and its toasts use draft mode.
            if (bundle?.getString("selectedMenu") == "saveAsDraft") {
                isSaveAsDraft = true
                checkAttachmentsAndSend()
            }
        }
    }

    override fun doPerform(key: String, patternData: ZPlatformPatternData?) {
        super.doPerform(key, patternData)
        if (key == "onMoreClick") {
            // The request key ties the menu's result back to onResultData under the same
            // "onMoreClick" key.
            navHandler?.startNavigation( ZPlatformNavigationData()
            .setRequestKey(key)
            .passData(getBundle(key))
            .build())
        }
    }

    companion object {
        /**
         * FOR_EDIT and FOR_REPLY are compared against eventType to choose between editing and
         * quoting.
         */
        private const val FOR_EDIT = 1
        private const val FOR_REPLY = 0
        private const val THREAD_BYTE_LIMIT = 16000000
        private const val COMMENT_BYTE_LIMIT = 30000
        private const val CONTENT_STYLE_PREFIX = "<br /><br /><blockquote style=\"border-left: 1px dotted rgb(229, 229, 229); margin-left: 5px; padding-left: 5px\">"
    }

}
