/*
 * Drives the community screen for writing a new comment on a topic, replying to a comment, or
 * editing an existing comment or reply. initialize reads the topic, category and comment ids from
 * the bundle. When a serialized comment arrives as "conversation", it also loads that comment's
 * text and attachments for editing. sendAction builds form data from the typed content and the
 * uploaded attachment ids, then picks one of four community API calls based on which ids are set
 * and on eventType. Both callbacks share one success handler that shows a toast, returns the
 * result and logs an event, while attachment upload and delete go through the base binder's hooks
 * to the community API.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalCommunityAPI
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.asap_community.entities.CommunityComment
import com.zoho.desk.asap.asap_community.repositorys.AddCommentCallback
import com.zoho.desk.asap.asap_community.repositorys.CommunityRepository
import com.zoho.desk.asap.asap_community.repositorys.UpdateCommentCallback
import com.zoho.desk.asap.common.databinders.ZDPortalReplyBaseBinder
import com.zoho.desk.asap.common.utils.ZDPCommonUtil
import com.zoho.desk.asap.common.utils.ZDeskEvents.ActionName
import com.zoho.desk.asap.common.utils.ZDeskEvents.Event
import com.zoho.desk.asap.common.utils.ZDeskEvents.ScreenName
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnEditListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType
import java.io.File

class TopicReplyBinder(var c: Context) : ZDPortalReplyBaseBinder(c) {

    private var commentData: CommunityComment? = null
    private var mTopicId : String? = null
    private var mCategId : String? = null
    private var mCommentId : String? = null
    private var inReplyToName : String? = null
    private var mReplyId : String? = null
    /**
     * Reuses the shared repository if one exists; otherwise it creates one with this context and
     * stores it as the shared instance so later binders get the same object.
     */
    private var apiRepository : CommunityRepository = CommunityRepository.instance ?: run {
        val repository = CommunityRepository(c)
        CommunityRepository.instance = repository
        repository
    }


    override fun initialize(bundle: Bundle?,
                            onSuccess: () -> Unit,
                            onFail: (ZPUIStateType) -> Unit,
                            editListUIHandler: ZPlatformOnEditListUIHandler,
                            navigationHandler: ZPlatformOnNavigationHandler) {

        super.initialize(bundle, onSuccess, onFail, editListUIHandler, navigationHandler)

        mCategId = bundle?.getString("categoryId")
        mTopicId = bundle?.getString("communityTopicId")
        mCommentId = bundle?.getString("commentId")
        // The name shown in the list header as the person being replied to; it is kept only when
        // no "conversation" is passed.
        bundle?.getString("replyToName")?.let {
            inReplyToName = it
        }

        bundle?.getString("conversation")?.let {
            // Editing shows no "replying to" header, so clearing the name keeps the listHeader
            // segment from being rendered below.
            inReplyToName = null
            commentData = gson.fromJson<CommunityComment>(it, object : TypeToken<CommunityComment>() {}.type)
            typedContent = commentData?.content
            val replyId = commentData?.commentId
            val parentId = commentData?.parentId
            if (replyId != null) {
                // A reply is edited under its parent comment's id, as deleteComment does. With only
                // a comment id set, sendAction either edits that comment or replies to it,
                // depending on eventType.
                mReplyId = if (parentId.isNullOrEmpty()) null else replyId
                mCommentId = if (parentId.isNullOrEmpty()) replyId else parentId
            } else {
                // A passed comment without an id leaves both ids null, so sendAction posts a new
                // top-level comment.
                mCommentId = null
            }
        }
        // Segments are rendered only after the ids and content are set, so they draw the loaded
        // state.
        uiHandler?.renderSegmentUI(ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPSegmentType.listItem)
        uiHandler?.renderSegmentUI(ZPSegmentType.bottomNavigationBar)

        commentData?.attachments?.let {
            // Existing attachments are keyed by the topic and by the reply id when editing a
            // reply, else by the comment id; the non-null assertion throws if the bundle had no
            // communityTopicId.
            setAttachments(it, mTopicId!!, mReplyId ?: mCommentId, 3)
        }

        if(inReplyToName != null) {
            uiHandler?.renderSegmentUI(ZPSegmentType.listHeader)
        }
    }


    override fun sendAction() {
        super.sendAction()
        // If the base class has flagged an error after its own send handling, nothing is sent.
        if(isErrorEnabled) {
            return
        }

        // The loading flag is set before the top bar is re-rendered so the bar reflects the
        // pending request; onFail clears it again.
        isdataloading = true

        uiHandler?.renderSegmentUI(ZPSegmentType.topNavigationBar)

        // Prefers a network-specific message from the exception and falls back to the generic
        // failure text.
        val onFail: (ZDPortalException) -> Unit = { t ->
            uiHandler?.showToast(ZDPCommonUtil.getInstance(context).checkForNetworkErrorMessage(t) ?: getFailedToastMsg())
            isdataloading = false
            uiHandler?.renderSegmentUI(ZPSegmentType.topNavigationBar)
            hideLoader()
        }

        showLoader()

        val commentHashmap = deskCommonUtil.formDataObjectForTopic(typedContent, attachmentResponse, conversationType)
        // Attachments marked for removal are deleted on their own calls, before and apart from the
        // comment request.
        toDelete.forEach {
           deleteAttachments(it)
        }
        // The server ids of every uploaded attachment are sent as attachmentIds, which is an empty
        // list when nothing was uploaded.
        val ids: ArrayList<String?> = ArrayList()
        uploadedAttachment.values.forEach {
            ids.add(it.responseId)
        }
        commentHashmap["attachmentIds"] = ids
        val onSuccess: (CommunityComment) -> Unit = { response ->
            if(mReplyId != null) {
                // An edited reply goes back under its own id, which its row in the list is keyed
                // by, not under its parent comment's.
                response.commentId = mReplyId
            }
            uiHandler?.showToast(getSuccessToastMsg())
            setResultAndFinishForm(getResultBundle(response))
            triggerAnEvent(ScreenName.COMMUNITY_TOPIC_REPLY, Event.CLICK, null, ActionName.COMMUNITY_REPLY_SUBMIT, null, null)
        }

        val callback = AddCommentCallback(
            apiRepository, mTopicId, prefUtil.currentUserName, onSuccess, onFail)

        val updateCallback = UpdateCommentCallback(apiRepository, onSuccess, onFail)
        // Editing a reply sends both the parent comment id and the reply id; with only a comment
        // id, eventType decides between editing it and replying to it; with neither, a new comment
        // is added to the topic.
        if(mReplyId != null) {
            ZDPortalCommunityAPI.editTopicCommentReply(updateCallback, commentHashmap, mTopicId, mCommentId, mReplyId, null)
        } else if(mCommentId != null) {
            // Event type 1 edits the existing comment, otherwise a reply is added to it
            if(eventType == 1) {
                ZDPortalCommunityAPI.editTopicComment(updateCallback, commentHashmap, mTopicId, mCommentId, null)
            } else {
                ZDPortalCommunityAPI.addTopicCommentReply(callback, commentHashmap, mTopicId, mCommentId, null)
            }
        } else {
            ZDPortalCommunityAPI.addTopicComment(callback, commentHashmap, mTopicId, null)
        }
    }

    override fun bindItems(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        // Fills the header label from inReplyToName, using the "reply" string when no comment id
        // is set and the "comment on" string otherwise.
        items.find { it.key == "zpListHeaderLabel" }?.setData(
            deskCommonUtil.getString(context, if(mCommentId == null) R.string.DeskPortal_Community_comments_reply else R.string.DeskPortal_Community_comments_commentOn, inReplyToName))
        return items
    }

    override fun deleteFromServer(callback: ZDPortalCallback.AttachmentDeleteCallback, attachmentId: String?, map: HashMap<String, String>?) {
        // The base class handles the deletion first, then the same callback is passed to the
        // community delete API.
        super.deleteFromServer(callback, attachmentId, map)
        ZDPortalCommunityAPI.deleteAttachment(callback, attachmentId, map)
    }


    override fun getZPlatformEditListData(onSuccess: (ArrayList<ZPlatformContentPatternData>?) -> Unit, onFail: (ZPUIStateType) -> Unit) {
        val list:ArrayList<ZPlatformContentPatternData> = ArrayList()
        // A single editable row carries the current text into the descriptionHolder, so loaded or
        // typed content shows in the editor.
        list.add(ZPlatformContentPatternData(descId, typedContent, "descriptionHolder"))
        onSuccess(list)
    }

    override fun uploadToServer(callback: ZDPortalCallback.UploadAttachmentCallback, file: File?, map: HashMap<String, String>?) {
        ZDPortalCommunityAPI.uploadAttachment(callback, file, map)
    }


    override fun needToShowAlert(): Boolean {
        // Leaving needs confirmation when there is any typed text or at least one uploaded
        // attachment.
        return !TextUtils.isEmpty(typedContent) || uploadedAttachment.size != 0
    }

    override fun onBackKeyPressed() {
        // The cancel event is logged only when there is unsaved input; back handling continues in
        // the base class either way.
        if(needToShowAlert()) {
            triggerAnEvent(ScreenName.COMMUNITY_TOPIC_REPLY, Event.CLICK, null, ActionName.COMMUNITY_REPLY_CANCEL, null, null)
        }
        super.onBackKeyPressed()
    }

}
