/*
 * Runs the screen for writing a new community topic or editing an existing topic or draft, and
 * saves it to the server. initialize reads the entry bundle. getZPlatformEditListData waits for
 * the categories and topic types to load, then builds the form rows. bindListItem keeps handles to
 * the row views so later changes can redraw one row at a time. User edits and picker results go
 * into the current* fields. sendAction checks those fields, moves the topic to another category if
 * needed, then adds or updates it. After saving, it either opens the detail screen or hands the
 * result back. isDraft, topicData and the inherited isSaveAsDraft flag together decide the toasts,
 * the menu entries and where the screen goes after a save.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalCommunityAPI
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ASAPAttachment
import com.zoho.desk.asap.api.response.ASAPUser
import com.zoho.desk.asap.api.response.CommunityTopic
import com.zoho.desk.asap.api.response.CommunityTopicTag
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.asap_community.entities.CommunityCategory2
import com.zoho.desk.asap.asap_community.entities.CommunityTopic2
import com.zoho.desk.asap.asap_community.repositorys.CommunityRepository
import com.zoho.desk.asap.asap_community.repositorys.MoveTopicCallback
import com.zoho.desk.asap.asap_community.repositorys.AddTopicCallback
import com.zoho.desk.asap.asap_community.repositorys.UpdateTopicCallback
import com.zoho.desk.asap.asap_community.repositorys.DataPageHandler
import com.zoho.desk.asap.asap_community.repositorys.ExceptionForwarder
import com.zoho.desk.asap.asap_community.utils.CommunityConfigHolder
import com.zoho.desk.asap.common.databinders.ZDPortalEditListBinder
import com.zoho.desk.asap.common.databinders.ZDPortalWebViewBinder
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.asap.common.utils.ZDPActionField
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.common.utils.ZDPCommonUtil
import com.zoho.desk.asap.common.utils.ZDPContentData
import com.zoho.desk.asap.common.utils.ZDeskEvents
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnEditListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * Holds the form's state in mutable fields that both the list binding and the submit path read, so
 * every change must go through those fields to reach the server.
 */
class AddEditTopicBinder(var c: Context) : ZDPortalEditListBinder(c) {

     /**
      * Row ids are also used as view-map keys and as request keys for the lookup screens.
      * onResultData compares request keys against them, so they must stay distinct from keys such
      * as "topicView" or "onDraftClick".
      */
     val ID_TITLE = "1"
     val ID_CONTENT = "2"
     val ID_CATEGORY = "3"
     val ID_SUB_CATEGORY = "4"
     val ID_TAGS = "5"
     val ID_NOTIFY = "6"
    val ID_TYPE_LABEL = "7"



    private var communityUtil = CommunityConfigHolder.getInstance()

    // shared repository instance, created on first use
    private val communityRepository: CommunityRepository =
        CommunityRepository.instance ?: CommunityRepository(c).also {
            // The new repository is stored so that later binders reuse the same instance and
            // whatever it has cached, such as rootCategories.
            CommunityRepository.instance = it
        }

    /**
     * This is the topic from the "topicData" bundle entry, or a draft loaded from the drafts
     * screen. Null means a new topic, which changes the toast text, the menu entries and whether
     * the drafts holder shows.
     */
    var topicData: CommunityTopic2? = null

    /**
     * Null until an existing topic or draft is loaded. triggerSendAnd calls updateTopic when this
     * is non-empty and addNewTopic otherwise.
     */
    var currentTopicId : String? = null
    /**
     * Selected root category. sendAction posts currentSubCategId when it is set and falls back to
     * this one.
     */
    var currentCategId: String? = null
    var currentCategName: String? = null


    var currentSubCategId: String? = null
    var currentSubCategName: String? = null

    /**
     * Title and body as typed. Both are required by isAllDataAvailable and read with !! in
     * triggerSendAnd, so that check must run before sending.
     */
    var currentTitle: String? = null
    var currentContent: String? = null


    /**
     * Created when the tags row binds and null before that, so loadExistingTopic skips the tags if
     * the row has not bound yet.
     */
    var tagsView: ZPlatformViewData? = null
    var tagsBinder: TagsInputBinder? = null


    var currentNotify = false
    /**
     * Holds the type key, such as "QUESTION". communityTypes maps that key to the label the user
     * sees.
     */
    var currentType: String? = null

    /**
     * Read from the "reqKey" bundle entry. The value "topicEdit" leaves the category and sub
     * category rows out of the form.
     */
    var requestFromId: String? = null

    /**
     * Rich-text editor for the content row. Its change callback stores the text and checks its
     * length through isValidContent, the same way onTextChange does for that row.
     */
    private val webViewHandler =
        ZDPortalWebViewBinder(context, null, hint = R.string.DeskPortal_Label_content_hint, onContentChange = {
            if(currentContent != it) {
                isValidContent(it)
            }
        })


    var moreOption: ZPlatformViewData? = null

    /**
     * Top bar views captured in bindTopNavigation. updateDraftsCount changes them and pushes them
     * back with updateSegmentItemUI.
     */
    var draftsHolder : ZPlatformViewData? = null
    var draftsCountView : ZPlatformViewData? = null

    /**
     * Null until the first drafts load finishes. bindTopNavigation hides the count view while this
     * is null or zero.
     */
    var draftsCount : Int? = null

    /**
     * True once a draft picked on the drafts screen has loaded. It makes submit update that draft,
     * keeps "save as draft" in the menu, and lets a drafts reload reset the form when no drafts
     * remain.
     */
    private var isDraft = false

    /**
     * Category id to name, in the order the repository returned them. This map is passed as
     * "pickListData" to the category lookup screen.
     */
    var currentCateList = LinkedHashMap<String, String>()
    private var currentSubCategList = LinkedHashMap<String, String>()

    /**
     * Edit-field views keyed by row id and filled in bindListItem. The update helpers do nothing
     * for rows that have not bound yet.
     */
    private val typeVsView = HashMap<String, ZPlatformViewData>()
    /**
     * Row holder views keyed by uniqueId. loadExistingTopic uses them to hide both category rows
     * when the loaded topic's isSubCategoryTopic is false.
     */
    private val pickListHolderVsView = HashMap<String, ZPlatformViewData>()
    /**
     * Set when the detail screen opens after a submit. resumeFromBackStack then hands the saved
     * topic back and finishes the form.
     */
    private var isTopicViewStarted = false
    private var topicDataAfterSumission : CommunityTopic? = null
    /**
     * Switched to the edit value in initialize when a topic is passed in. Used in the events
     * triggered on submit and on back.
     */
    private var sourceOfTheEvent = ZDeskEvents.SourceOfTheEvent.COMMUNITY_ADD_TOPIC
    private var actionName = ZDeskEvents.ActionName.COMMUNITY_ADD_TOPIC_SUBMIT

    /**
     * Starting tag list given to TagsInputBinder when the tags row binds. resetData replaces it
     * with an empty list before refreshing.
     */
    var tagList = ArrayList<CommunityTopicTag>()

    /**
     * Copies a loaded topic into the current* fields and into any bound views. Called from
     * onListRendered for a topic passed in, and after a draft finishes loading. Views that have
     * not bound yet are skipped, but the fields are still set, so bindListItem draws them later.
     */
    private fun loadExistingTopic(topicData: CommunityTopic2) {
        currentTopicId = topicData.id
        updateListItemField(ID_TITLE, topicData.title)
        currentTitle = topicData.title
        currentContent = topicData.content
        // The body is pushed to the editor only when present. A null body leaves whatever the
        // editor already showed.
        if(currentContent != null) {
            webViewHandler.updateContent(currentContent!!)
        }
        tagsBinder?.let {
            val curTags = topicData.tags
            val listOfTags = ArrayList<CommunityTopicTag>()
            if(curTags != null) {
                // The stored topic keeps tags as plain names, so each one is wrapped in a
                // CommunityTopicTag before the tags editor takes the list.
                listOfTags.addAll(curTags.map { tag -> CommunityTopicTag().apply { name = tag } })
            }
            it.tags = listOfTags
            it.uiHandler?.refresh()
        }
        currentNotify = topicData.notify
        updateListItemCheckBox(ID_NOTIFY, currentNotify)
        // When a draft is loaded, attachments the form already holds are cleared before this
        // topic's own are added.
        if(isDraft) {
            clearAttachments()
        }
        topicData.attachments?.let {
            // Attachments are registered under this.topicData's id. Both callers set
            // this.topicData before calling, and the !! depends on that.
            setAttachments(it, this.topicData!!.id, null, 2)
        }

        currentType = topicData.type
        // Shows the label for the type key. The label is null if the types have not loaded yet or
        // the key has no label.
        updateListItemField(ID_TYPE_LABEL, communityTypes[currentType])

        // When isSubCategoryTopic is false, the topic's categoryId is kept as currentSubCategId
        // and both category rows are hidden. sendAction then posts that same id, so no move
        // happens.
        if(!topicData.isSubCategoryTopic) {
            currentSubCategId = topicData.categoryId
            pickListHolderVsView[ID_CATEGORY]?.let {
                it.isHide = true
                uiHandler?.updateListItemUI(ID_CATEGORY, it)
            }

            pickListHolderVsView[ID_SUB_CATEGORY]?.let {
                it.isHide = true
                uiHandler?.updateListItemUI(ID_SUB_CATEGORY, it)
            }

        } else {
            val categoryId = topicData.categoryId?.let {
                communityRepository.database.deskCommunityCategoryDAO().getCategory(it)
            }
            // The category is looked up in the local database. A record with no parentId is a root
            // category; otherwise its parent becomes the selected category. Example: a record with
            // categoryId "B" and parentId "A" gives currentCategId "A" and currentSubCategId "B".
            categoryId?.let {
                if(it.parentId.isNullOrEmpty()) {
                    this.currentSubCategId = null
                    this.currentCategId = it.categoryId
                } else {
                    this.currentCategId = it.parentId
                    this.currentSubCategId = it.categoryId
                }
                // The sub category list is rebuilt for the parent first, then the category name is
                // read from currentCateList and shown.
                configureSubCategList()
                checkAndUpdateCateg()
            }
        }
    }

    /**
     * uniqueId of the row whose lookup was opened last. It is also the request key for that
     * navigation.
     */
    var currentField = ""
    /**
     * Builds a topic from the unsaved form for the preview screen. A new topic gets the id "-1",
     * and tags stay null when the editor has none. Attachments come only from finished uploads,
     * identified by their server response ids. The author is the current user from preferences.
     */
    private fun getTopicPreviewData(): CommunityTopic2 {
        val topic = CommunityTopic2().apply {
            id = currentTopicId ?: "-1"
            title = currentTitle
            content = currentContent
            this@AddEditTopicBinder.tagsBinder?.tags?.let {
                if (it.isNotEmpty()) {
                    tags = it.map { tag -> tag.name }
                }
            }
            val attachments = ArrayList<ASAPAttachment>()
            uploadedAttachment.values.forEach {
                val att = ASAPAttachment()
                att.id = it.responseId
                att.name = it.name
                attachments.add(att)
            }
            this.attachments = attachments
            type = this@AddEditTopicBinder.currentType
            user = ASAPUser().apply {
                id = prefUtil.currentUserID
                name = prefUtil.currentUserName
                photoURL = prefUtil.currentUserPhotoURL
            }
        }
        return topic
    }




    /**
     * Loads categories and topic types in parallel, counting each with enter/leave on a dispatcher
     * group. The rows are built only in the notify block, once both loads have left. A failure
     * calls onFail without leaving the group.
     */
    override fun getZPlatformEditListData(
        onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
    ) {
        val asapGroup = ASAPDispatcherGroup()
        asapGroup.enter()

        // Stores the categories as an id-to-name map for the category lookup.
        val loadPickListDataSuccess: (ArrayList<CommunityCategory2>) -> Unit = { list ->
            currentCateList = list.toHashMap()
            asapGroup.leave()
        }

        // Sets the empty-state text and images to the locked-category error before reporting the
        // failure.
        val loadPickListDatafailed: (ZDPortalException) -> Unit = {
            noDataErrorDesc = deskCommonUtil.getString(context, R.string.DeskPortal_Label_locked_category_error_description)
            noDataErrorRes = R.string.DeskPortal_Label_locked_category_error_label
            noDataErrorImg = R.drawable.zdp_ic_locked_category_error
            noDataErrorImgDark = R.drawable.zdp_ic_locked_category_error_night
            ZDPCommonUtil.getInstance(context).invokeOnFail(onFail, it, false)
        }

        // rootCategories works as a cache. Null means nothing has loaded yet, so a load is
        // started. An empty list is reported as a failure with code 104 and no new request.
        communityRepository.rootCategories.let {
            if(it == null) {
                communityRepository.loadCategories(
                    DataPageHandler(communityRepository, loadPickListDataSuccess, loadPickListDatafailed) as (List<CommunityCategory2>, Boolean) -> Unit,
                    ExceptionForwarder(loadPickListDatafailed) as (ZDPortalException) -> Unit
                )
            } else {
                if(it.isEmpty()) {
                    loadPickListDatafailed(ZDPortalException(104, "No data"))
                } else {
                    loadPickListDataSuccess(communityRepository.rootCategories!!)
                }
            }
        }

        asapGroup.enter()
        communityRepository.loadTopicTypes({ list ->
            if(currentType == null) {
                // A form with no type chosen takes the portal's default type, or an empty string
                // if the preference is missing.
                currentType = communityRepository.preference?.defaultTopicType ?: ""
            }
            // Only the four known type keys get a label. For any other key, return@forEach skips
            // it, so it never appears in the type lookup.
            list.forEach {
                communityTypes[it] = deskCommonUtil.getString(context,
                    when(it) {
                        "QUESTION" -> {
                            R.string.DeskPortal_Community_topic_type_question
                        }
                        "IDEA" -> {
                            R.string.DeskPortal_Community_topic_type_idea
                        }
                        "PROBLEM" -> {
                            R.string.DeskPortal_Community_topic_type_problem
                        }
                        "DISCUSSION" -> {
                            R.string.DeskPortal_Community_topic_type_discussion
                        }
                        else -> null
                    } ?: return@forEach
                )

            }
            asapGroup.leave()
        }, {
            ZDPCommonUtil.getInstance(context).invokeOnFail(onFail, it, false)
        })

        // Runs once both loads have left. configureSubCategList runs first so the default sub
        // category exists before the rows bind.
        asapGroup.notify {
            configureSubCategList()
            val listData = ArrayList<ZDPContentData>()

            // Rows are added in screen order: type, title and content, then category and sub
            // category unless opened for "topicEdit", then tags and notify.
            listData.add(
                ZDPContentData(
                    id = ID_TYPE_LABEL,
                    displayLabel = deskCommonUtil.getString(context, R.string.DeskPortal_Community_Label_topic_type),
                    fieldType = "LookUp"
                )
            )

            listData.add(
                ZDPContentData(
                    id = ID_TITLE,
                    displayLabel = deskCommonUtil.getString(context, R.string.DeskPortal_Label_add_title_hint),
                    fieldType = "Text"
                )
            )

            listData.add(
                ZDPContentData(
                    id = ID_CONTENT,
                    displayLabel = deskCommonUtil.getString(context, R.string.DeskPortal_Label_Description),
                    fieldType = "Textarea"
                )
            )

            if(requestFromId != "topicEdit") {
                listData.add(
                    ZDPContentData(
                        id = ID_CATEGORY,
                        displayLabel = deskCommonUtil.getString(context, R.string.DeskPortal_Helpcenter_section_subheading),
                        fieldType = "LookUp"
                    )
                )

                listData.add(
                    ZDPContentData(
                        id = ID_SUB_CATEGORY,
                        displayLabel = deskCommonUtil.getString(context, R.string.DeskPortal_Label_sub_categ_hint),
                        fieldType = "LookUp"
                    )
                )
            }

            listData.add(
                ZDPContentData(
                    id = ID_TAGS,
                    displayLabel = deskCommonUtil.getString(context, R.string.DeskPortal_Label_tags),
                    fieldType = "ChipForTag"
                )
            )
            listData.add(
                ZDPContentData(
                    id = ID_NOTIFY,
                    displayLabel = deskCommonUtil.getString(context, R.string.DeskPortal_Label_notify_me_hint),
                    fieldType = "zpNotificationCell"
                )
            )

            // Each row is wrapped with its content data. bindListItem later casts data.data back
            // to ZDPContentData.
            val dataPatternList = ArrayList<ZPlatformContentPatternData>()
            listData.forEach { contentData ->
                dataPatternList.add(
                    ZPlatformContentPatternData(
                        contentData.id,
                        contentData,
                        contentData.fieldType
                    )
                )
            }

            onSuccess(dataPatternList)
            // After the rows are delivered, the drafts count is fetched. If initialize had flagged
            // an error state, the top bar is redrawn once, which also shows the more button again.
            updateDraftsCount()
            if(isErrorShowing) {
                isErrorShowing = false
                uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
            }
        }
    }

    /**
     * Loads drafts and uses the size of the returned data list as the count. If a draft is open
     * and the load finds none or fails, the form is cleared back to an empty new topic.
     */
    private fun updateDraftsCount() {
        val updateCount: (Int) -> Unit = { count ->
            draftsCount = count

            val viewDataList = ArrayList<ZPlatformViewData>()

            draftsHolder?.let {
                // The holder and count are hidden when there are no drafts.
                // Editing a published topic always hides the holder.
                it.isHide = count == 0 || (!isDraft && topicData != null)
                viewDataList.add(it)
            }

            draftsCountView?.let {
                it.setData(count.toString())
                it.isHide = count == 0
                viewDataList.add(it)
            }
            uiHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar, viewDataList)
        }

        // Clears every current* field and isDraft so the next submit adds a new topic. It then
        // refreshes the list so the rows rebind from the cleared values.
        val resetData: () -> Unit = {
            topicData = null
            currentCategId = null
            currentSubCategId = null
            currentTopicId = null
            currentCategName = null
            currentSubCategName = null
            currentTitle = null
            currentContent = null
            currentType = null
            currentNotify = false
            isDraft = false
            tagList = ArrayList()
            clearAttachments()
            uiHandler?.refresh()
        }

        communityRepository.loadDrafts(1, { drafts, _ -> val count = drafts.data.size
            updateCount(count)
            if (isDraft && count == 0) {
                resetData()
            }
        }, {
            // A failed load is shown as zero drafts.
            updateCount(0)
            if (isDraft) {
                resetData()
            }
        })
    }

    /**
     * Rebuilds the sub category choices for currentCategId from the local database and picks one:
     * the current choice if it is still listed, otherwise the first. Example: with the list [S1,
     * S2], S2 stays S2, while S9 or null becomes S1.
     */
    private fun configureSubCategList() {
        // public (unlocked) sub categories of the selected category
        val list = communityRepository.database.deskCommunityCategoryDAO()
            .getPublicCommunityCategories(currentCategId)
            .takeIf { it.isNotEmpty() }
        val catColl = list
        // takeIf turned an empty list into null, so having no public sub categories clears the
        // selection. checkAndUpdateSubCateg then hides the row.
        if (catColl == null) {
            currentSubCategId = null
            currentSubCategName = null
        } else {
            currentSubCategList = catColl.toHashMap()
            currentSubCategId = currentSubCategId?.let { selectedCatId ->
                catColl.find {
                    selectedCatId == it.categoryId
                }?.let {
                    it.categoryId
                } ?: run {
                    catColl.elementAt(0).categoryId
                }
            } ?: catColl.elementAt(0).categoryId
            // currentSubCategId is non-null here because the list has at least one entry.
            currentSubCategName = currentSubCategList[currentSubCategId!!]
        }
        checkAndUpdateSubCateg()
    }

    /**
     * Keeps the source order. A repeated categoryId stays at its first position but takes the name
     * of its last entry.
     */
    internal fun Collection<CommunityCategory2>.toHashMap(): LinkedHashMap<String, String> {
        val map = LinkedHashMap<String, String>()
        forEach {
            map[it.categoryId] = it.name
        }
        return map
    }

    /**
     * Validates the form, then saves. If validation fails, a pending save-as-draft request is
     * cancelled. Otherwise the loader shows, and if an existing topic's category changed,
     * moveTopic runs first and the save follows only if the move succeeds.
     */
    override fun sendAction() {
        super.sendAction()
        if(!isAllDataAvailable()) {
            isSaveAsDraft = false
            return
        }

        // Picks the toast through getToastMessage and updates the repository's draft data. It then
        // either opens the detail screen (new topic, or a draft submitted normally) or returns the
        // saved topic to the previous screen.
        val onSuccess : (CommunityTopic) -> Unit = { topicCreateRes ->
            uiHandler?.showToast(getToastMessage(R.string.DeskPortal_Toastmsg_draft_added_success, R.string.DeskPortal_Toastmsg_topic_added_success,
                R.string.DeskPortal_Toastmsg_draft_update_success, R.string.DeskPortal_Toastmsg_topic_update_success))

            communityRepository.updateDraft(topicCreateRes, isDraft, isSaveAsDraft)
            triggerAnEvent(ZDeskEvents.ScreenName.COMMUNITY_NEW_TOPIC, ZDeskEvents.Event.CLICK, sourceOfTheEvent, actionName, null, null)
            topicDataAfterSumission = topicCreateRes

            if ((null == topicData || isDraft) && !isSaveAsDraft) {
                // Remembered so that resumeFromBackStack passes the result back when the user
                // returns from the detail screen.
                isTopicViewStarted = true
                navHandler?.startNavigation(ZPlatformNavigationData().passOn().add().setRequestKey("topicView").setNavigationKey("communityTopicDetailViewScreen").passData(
                    getBundle("topicView").apply {
                        // The detail screen receives the saved topic as JSON, plus its id.
                        putString("topicData", gson.toJson(topicCreateRes))
                        putString("communityTopicId", topicCreateRes.id)
                    }
                ).build())
            } else {
                checkAndSetResultToPrevBinders(topicCreateRes)
            }
        }

        // Resets the loading state and the draft flag so the next submit is a normal one. It then
        // redraws the top bar so its items reflect isdataloading again.
        val onFailure : (ZDPortalException) -> Unit = {
            serverErrorMsg = getToastMessage(R.string.DeskPortal_Toastmsg_draft_added_failed, R.string.DeskPortal_Toastmsg_topic_added_failure,
                R.string.DeskPortal_Toastmsg_draft_updated_failed, R.string.DeskPortal_Toastmsg_topic_update_failure)
            handleErrorToast(it)
            hideLoader()
            isdataloading = false
            isSaveAsDraft = false
            uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        }
        isdataloading = true
        showLoader()
        // bindTopNavigation reads isdataloading during this redraw, for example to hide the drafts
        // holder while saving.
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)

        // The sub category takes precedence over the root category. currentCategId must be set
        // whenever no sub category is selected.
        val categId = currentSubCategId ?: currentCategId!!
        val topicData = this.topicData
        // Only an existing topic with a known id and a different stored categoryId is moved. A new
        // topic simply passes the category in the add request.
        if(topicData != null && topicData.categoryId != categId && currentTopicId != null) {
            // move the topic to the newly chosen category before saving it
            ZDPortalCommunityAPI.moveTopic(MoveTopicCallback({
                triggerSendAnd(categId, onSuccess, onFailure)
            }, onFailure), currentTopicId!!, categId, null)
        } else {
            triggerSendAnd(categId, onSuccess, onFailure)
        }
    }

    /**
     * Builds the request and calls update or add. Attachments queued in toDelete are deleted
     * first, and the remaining uploads are linked by their response ids. notifyMe is sent as a
     * string, isDraft as a Boolean, and include=attachments asks for the attachments back.
     */
    private fun triggerSendAnd(
        categId: String,
        onSuccess: (CommunityTopic) -> Unit,
        onFailure: (ZDPortalException) -> Unit
    ) {
        toDelete.forEach {
            deleteAttachments(it)
        }

        val attachItDs = ArrayList<String>()
        uploadedAttachment.values.forEach{
            attachItDs.add(it.responseId)
        }

        val tags = ArrayList<String>()
        tagsBinder?.tags?.forEach {
            tags.add(it.name)
        }

        val topicId = currentTopicId
        // The !! values depend on isAllDataAvailable for title and content. currentType is set to
        // a default when the topic types load.
        val title = currentTitle!!
        val content = currentContent!!
        val type = currentType!!
        val saveAsDraft = isSaveAsDraft

        val params = HashMap<String, String>()
        params["include"] = "attachments"

        val topicParams = HashMap<String, Any>()
        topicParams["subject"] = title
        topicParams["content"] = content
        topicParams["type"] = type
        topicParams["tags"] = tags
        topicParams["attachmentIds"] = attachItDs
        topicParams["notifyMe"] = currentNotify.toString()
        // An empty category id is left out of the request rather than sent blank.
        if (!TextUtils.isEmpty(categId)) {
            topicParams["categoryId"] = categId
        }
        topicParams["isDraft"] = saveAsDraft

        // A known id means an edit or a draft being updated; otherwise a new topic is created.
        if (!TextUtils.isEmpty(topicId)) {
            ZDPortalCommunityAPI.updateTopic(
                UpdateTopicCallback(saveAsDraft, isDraft, communityRepository, topicId, onSuccess, onFailure),
                topicId, topicParams, params
            )
        } else {
            ZDPortalCommunityAPI.addNewTopic(AddTopicCallback(communityRepository, onSuccess, onFailure), topicParams, params)
        }
    }

    /**
     * Returns the saved topic as JSON under "addTopicRes" to the navigation handler, then finishes
     * the form with the same bundle.
     */
    private fun checkAndSetResultToPrevBinders(topicCreateRes: CommunityTopic) {
        val bundle = Bundle().apply {
            putString("topicData", gson.toJson(topicCreateRes))
        }
        navHandler?.setResult("addTopicRes", bundle)
        setResultAndFinishForm(bundle)
    }

    /**
     * Handles results from screens this binder opened, keyed by request key: the three lookups,
     * the drafts list, the more menu and the preview.
     */
    override fun onResultData(requestKey: String, bundle: Bundle?) {
        super.onResultData(requestKey, bundle)
        //when pickListBinder finshed
        if (requestKey == ID_CATEGORY) {
            // Picking a different category clears the sub category, so configureSubCategList
            // chooses the first one under the new parent. Picking the same category changes
            // nothing.
            bundle?.getString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_ID)?.let {
                if (it != currentCategId) {
                    this.currentCategId = it
                    this.currentSubCategId = null
                    currentCategName = bundle.getString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_VAL)
                    updateListItemField(ID_CATEGORY, currentCategName)
                    configureSubCategList()
                }
            }
        }
        //when pickListBinder finshed
        else if (requestKey == ID_SUB_CATEGORY) {
            bundle?.getString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_ID)?.let {
                if (it != currentSubCategId) {
                    this.currentSubCategId = it
                    currentSubCategName = bundle.getString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_VAL)
                    updateListItemField(ID_SUB_CATEGORY, currentCategName)
                    checkAndUpdateSubCateg()
                }
            }
        }
        else if (requestKey == ID_TYPE_LABEL) {
            // Stores the type key and shows its label. A null bundle clears both.
            currentType = bundle?.getString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_ID)
            updateListItemField(ID_TYPE_LABEL, bundle?.getString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_VAL))
        }
        //when topic activity returns
        else if (requestKey == "onDraftClick") {
            if(bundle != null) {
                // The drafts screen can ask for a recount through this flag.
                if(bundle.getBoolean("isNeedRefreshDraftsCount")) {
                    updateDraftsCount()
                }



                // The chosen draft is fully reloaded by its id, rather than taken from the bundle.
                // It is then loaded into the form with isDraft set, so submit updates it.
                bundle.getString("topicData")?.let {
                    val topicData = gson.fromJson(it, CommunityTopic2::class.java)
                    topicData?.let{
                        isDraft = true
                        isdataloading = true
                        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
                        showLoader()
                        communityRepository.loadTopicDetails(it.id, false, { topicData, error ->
                            isdataloading = false
                            uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
                            hideLoader()
                            this.topicData = topicData
                            loadExistingTopic(topicData)

                        }, {
                            // On failure only the loader and the loading flag are reset. isDraft
                            // stays true and the form keeps its earlier contents.
                            isdataloading = false
                            uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
                            hideLoader()
                        })
                    }
                }


            }
        }
        else if (requestKey == "onMoreClick") {

            // If nothing was selected in the menu, handling stops here.
            val clickedItem = bundle?.getString("selectedMenu") ?: return
            when (clickedItem) {
                "topicAddAttachments" -> {

                    navHandler?.startNavigation(ZPlatformNavigationData().passOn().add().setNavigationKey("asapAttachmentUploadScreen").passData(
                       getBundle("zpUploadAttachment")
                    ).build())
                }

                "topicSaveAsDraft" -> {
                    // Save as draft uses the normal submit path with isSaveAsDraft set, reached
                    // through checkAttachmentsAndSend.
                    isSaveAsDraft = true
                    checkAttachmentsAndSend()
                }

                "topicPreview" -> {
                    // Preview needs the same validation as submit, and nothing opens if it fails.
                    if(!isAllDataAvailable()) {
                        return
                    }
                    navHandler?.startNavigation(ZPlatformNavigationData().passOn().add().setRequestKey("topicPreview").setNavigationKey("communityTopicDetailPreviewScreen").passData(
                        getBundle("topicPreview")
                    ).build())

                    return
                }
            }

        }
        else if(requestKey == "topicPreview") {
            if(bundle != null) {
                val res = bundle.getString("preivewRes")
                // Any non-null value under "preivewRes" starts the submit through
                // checkAttachmentsAndSend.
                if(res != null) {
                    checkAttachmentsAndSend()
                }
            }
        }
    }


    /**
     * Shows the required-field error for title or content only when the field loses focus while
     * empty. While it is focused, or once it has text, the error is cleared.
     */
    override fun onFocusChange(recordId: String, fieldName: String, focused: Boolean) {
        super.onFocusChange(recordId, fieldName, focused)
        if(recordId == ID_TITLE) {
            enableDisableError(
                ID_TITLE,
                deskCommonUtil.getString(context, R.string.DeskPortal_Lable_add_title),
                focused || !TextUtils.isEmpty(currentTitle)
            )
        } else if(recordId == ID_CONTENT) {
            enableDisableError(
                ID_CONTENT,
                deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_content_empty),
                focused || !TextUtils.isEmpty(currentContent)
            )
        }
    }

    /**
     * Routes typed text into the matching current* field. Content goes through isValidContent,
     * which also shows the length error.
     */
    override fun onTextChange(recordId: String, fieldName: String, currentValue: String?) {
        super.onTextChange(recordId, fieldName, currentValue)
        if(recordId == ID_CATEGORY) {
            currentCategName = currentValue
        } else if(recordId == ID_SUB_CATEGORY) {
            currentSubCategName = currentValue
        } else if (recordId == ID_TITLE) {
            this.currentTitle = currentValue
        } else if (recordId == ID_CONTENT) {
            if(currentContent != currentValue) {
                isValidContent(currentValue)
            }
        }
    }

    /**
     * Stores a non-null value and then checks the stored content, so a null argument re-checks
     * what is already held. Content longer than 50000 characters fails: 50000 passes, while 50001
     * shows the length error. On success, the empty message with true clears the content error.
     */
    private fun isValidContent(currentValue: String?): Boolean {
        if(currentValue != null) {
            currentContent = currentValue
        }
        var res = true
        var errorMsg = ""
        if(currentContent != null) {
            if(currentContent!!.length > 50000) {
                errorMsg = deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_content_length_exceeds)
                res = false
            }
        }
        enableDisableError(
            ID_CONTENT,
            errorMsg,
            res
        )
        return res
    }

    override fun onCheckedChange(recordId: String, fieldName: String, currentValue: Boolean) {
        super.onCheckedChange(recordId, fieldName, currentValue)
        if (recordId == ID_NOTIFY) {
            currentNotify = currentValue
        }
    }

    /**
     * Reports unsaved input when the title or content has non-whitespace text, or when any
     * attachment has uploaded. Tags, type and notify alone do not count.
     */
    override fun needToShowAlert(): Boolean {
        val hasFillData = !TextUtils.isEmpty(currentTitle?.trim()) || !TextUtils.isEmpty(currentContent?.trim()) ||
                uploadedAttachment.isNotEmpty()
        return hasFillData
    }

    /**
     * Sends the cancel event only when there is unsaved input, then leaves the rest to the base
     * class.
     */
    override fun onBackKeyPressed() {
        if(needToShowAlert()) {
            triggerAnEvent(ZDeskEvents.ScreenName.COMMUNITY_NEW_TOPIC, ZDeskEvents.Event.CLICK, sourceOfTheEvent, ZDeskEvents.ActionName.COMMUNITY_ADD_TOPIC_CANCEL, null, null)
        }

        super.onBackKeyPressed()
    }

    /**
     * Type key to display label, filled when the topic types load and kept in their returned
     * order. This map is the pick list for the type lookup.
     */
    private val communityTypes = LinkedHashMap<String, String>()

    /**
     * Called once per row with that row's child views. It stores the views that are updated later,
     * marks type, title and content as mandatory, and fills each edit field from the current*
     * values. A rebind after a refresh therefore shows the latest state.
     */
    override fun bindListItem(
        data: ZPlatformContentPatternData,
        listItemList: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        val dataContent = data.data as ZDPContentData
        listItemList.forEach {
            when (it.key) {
                "zplabel" -> {
                    it.setData(dataContent.displayLabel)
                }

                "zpmandatorylabel" -> {
                    when (dataContent.id) {
                        ID_TYPE_LABEL, ID_TITLE, ID_CONTENT -> {
                            it.isHide = false
                            it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_madatory))
                        }
                    }
                }

                "LookUp" -> {
                    // Row holders are stored by uniqueId so that loadExistingTopic can hide whole
                    // category rows.
                    pickListHolderVsView[data.uniqueId] = it
                }

                "Label" -> {
                    pickListHolderVsView[data.uniqueId] = it
                }

                "warningHolder" -> {
                    errorViewHolderMap[data.uniqueId] = it
                }

                "zpediticon" -> {
                    // Only lookup rows show the drop-down arrow.
                    if (dataContent.fieldType == "LookUp") {
                        it.setImageData(null, deskCommonUtil.getDrawable(context,
                            R.drawable.zdp_ic_arrow_down))
                    }

                }
                "Boolean" -> {
                    pickListHolderVsView[data.uniqueId] = it
                }
                "zpwarning" -> {
                    errorViewMap[data.uniqueId] = it
                }
                "zpeditfield" -> {
                    typeVsView[dataContent.id] = it
                    when(dataContent.id) {
                        ID_CATEGORY -> {
                            it.setData(currentCategName)
                        }

                        ID_SUB_CATEGORY -> {
                            it.setData(currentSubCategName)
                        }
                        "QUESTION", "IDEA", "DISCUSSION", "PROBLEM" -> {
                            it.setData(null, null, currentType == dataContent.id)
                        }
                        ID_TAGS -> {
                            tagsView = it
                            // Each bind creates a new TagsInputBinder seeded with tagList. Its
                            // validation callback shows or clears the tags error.
                            tagsBinder = TagsInputBinder(context, tagList) { message, isDataValid ->
                                enableDisableError(ID_TAGS, message, isDataValid)
                            }

                            it.setListDataBridge(tagsBinder!!)
                        }
                        ID_TITLE -> {
                            it.setData(currentTitle, deskCommonUtil.getString(context, R.string.DeskPortal_Community_typeSubject))
                        }
                        ID_CONTENT -> {
                            // The editor is refilled from currentContent on each bind, with empty
                            // text when there is none.
                            webViewHandler.updateContent(currentContent ?: "")
                            it.setWebViewDataBridge(webViewHandler)
                        }
                        ID_NOTIFY -> {
                            it.setData(null, null, currentNotify)
                        }
                        ID_TYPE_LABEL -> {
                            it.setData(communityTypes[currentType])
                        }
                    }
                }
            }
        }
        return listItemList
    }



    /**
     * Captures the more button, drafts holder and count views for later updates and sets their
     * starting visibility. The holder stays hidden while an error shows, while loading, while
     * editing a published topic, or when the count is zero; a null count alone does not hide it.
     */
    override  fun bindTopNavigation(topNavigation: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        super.bindTopNavigation(topNavigation)
        topNavigation.forEach {
            when (it.key) {
                "zpmore" -> {
                    moreOption = it
                    it.isHide = isErrorShowing
                    it.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_action_more_verti))
                }
                "zpdraft" -> {
                    it.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_action_draft))
                }

                "zpdraftholder" -> {
                    draftsHolder = it
                    it.isHide = isErrorShowing || isdataloading || (!isDraft && topicData != null) || draftsCount == 0
                }

                "zpdraftcount" -> {
                    draftsCountView = it
                    val count = draftsCount
                    if(count != null && count != 0) {
                        it.setData(count.toString())
                    } else {
                        it.isHide = true
                    }
                }
            }
        }
        return topNavigation

    }

    /**
     * Deletes an uploaded attachment through the community API, after the base class's own
     * handling.
     */
    override fun deleteFromServer(
        callback: ZDPortalCallback.AttachmentDeleteCallback,
        attachmentId: String?,
        params: HashMap<String, String>?
    ) {
        super.deleteFromServer(callback, attachmentId, params)
        ZDPortalCommunityAPI.deleteAttachment(callback, attachmentId, params)
    }

    /**
     * Opens the drafts list or the more menu with the action key as the request key, or opens a
     * lookup with the tapped row's uniqueId as the request key. onResultData receives each result
     * under the same key.
     */
    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        when (actionKey) {
            "onDraftClick", "onMoreClick" -> {
                navHandler?.startNavigation(ZPlatformNavigationData().setRequestKey(actionKey).add()
                    .passData(getBundle(actionKey)).build())
            }
            "openLookup" -> {
                currentField = data?.uniqueId ?: ""
                navHandler?.startNavigation(ZPlatformNavigationData().setRequestKey(currentField).add()
                    .passData(getBundle(currentField)).build())
            }
        }
    }

    /**
     * Adds per-screen data to the base bundle. The three lookups get a title, the current
     * selection and the pick list; the more menu gets its entries; the preview gets the unsaved
     * topic.
     */
    override fun getBundle(actionKey: String): Bundle {
        val bundle = super.getBundle(actionKey)

        when (actionKey) {
            ID_CATEGORY -> {
                bundle.putString("screenTitle", deskCommonUtil.getString(context, R.string.DeskPortal_Helpcenter_section_subheading))
                bundle.putString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_ID, currentCategId)
                bundle.putSerializable("pickListData", currentCateList)
            }
            ID_SUB_CATEGORY -> {
                bundle.putString("screenTitle", deskCommonUtil.getString(context, R.string.DeskPortal_Label_sub_categ_hint))
                bundle.putString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_ID, currentSubCategId)
                bundle.putSerializable("pickListData", currentSubCategList)
            }
            ID_TYPE_LABEL -> {
                bundle.putString("screenTitle", deskCommonUtil.getString(context, R.string.DeskPortal_Community_Label_topic_type))
                bundle.putSerializable("pickListData", communityTypes)
                bundle.putString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_ID, currentType)
            }
            "onMoreClick" -> {
                val topicList = ArrayList<ZDPActionField>()
                // The attach entry shows the number of uploaded files as its extra text, or none
                // when the number is zero.
                val attCount = uploadedAttachment.size
                topicList.add(ZDPActionField("topicAddAttachments", R.drawable.zdp_ic_action_attach,
                    deskCommonUtil.getString(context, R.string.DeskPortal_Label_add_atatchment), if(attCount == 0) null else attCount.toString()))

                // Save as draft is offered only for a new topic or a draft, never for a published
                // topic being edited.
                if(topicData == null || isDraft) {
                    topicList.add(ZDPActionField("topicSaveAsDraft", R.drawable.zdp_ic_draft,
                        deskCommonUtil.getString(context, R.string.DeskPortal_Options_save_as_draft)))
                }
                topicList.add(ZDPActionField("topicPreview", R.drawable.zdp_ic_topic_preview,
                    deskCommonUtil.getString(context, R.string.DeskPortal_Community_Options_preview)))
                bundle.putString("menuData", gson.toJson(topicList))
            }
            "topicPreview" -> {
                bundle.putBoolean("isPreview", true)
                bundle.putString("topicData", gson.toJson(getTopicPreviewData()))
            }
        }
        return bundle
    }

    /**
     * Reads the entry bundle and renders all three segments. On a fresh start with no saved state,
     * isErrorShowing starts true, which hides the more button and the drafts holder until the list
     * data arrives. A "topicData" JSON entry switches the screen to edit mode.
     */
    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        editListUIHandler: ZPlatformOnEditListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, editListUIHandler, navigationHandler)
        if (uiHandler?.savedInstanceState == null) {
            isErrorShowing = true
        }
        // onSuccess is called before the bundle is read. The fields below are still set before the
        // segments render.
        onSuccess()
        requestFromId = bundle?.getString("reqKey")
        currentCategId = bundle?.getString("communityCategId")
        currentSubCategId = bundle?.getString("communitySubCategoryId")
        screenTitle = deskCommonUtil.getString(context, R.string.DeskPortal_Community_Title_create_topic)
        bundle?.getString("topicData")?.let {
            topicData = gson.fromJson<CommunityTopic2>(it, object : TypeToken<CommunityTopic2>() {}.type)
            screenTitle = deskCommonUtil.getString(context, R.string.DeskPortal_Community_Title_edit_topic)
            sourceOfTheEvent = ZDeskEvents.SourceOfTheEvent.COMMUNITY_EDIT_TOPIC
        }
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)
    }

    /**
     * Once the rows exist, fills them from the topic being edited. For a new topic, it instead
     * picks the default sub category for the category passed in.
     */
    override fun onListRendered() {
        super.onListRendered()
        topicData?.let {
            loadExistingTopic(it)
        } ?: configureSubCategList()
    }

    /**
     * When the user returns from the detail screen opened after a submit, the saved topic is
     * handed back and this form finishes.
     */
    override fun resumeFromBackStack() {
        super.resumeFromBackStack()
        if (isTopicViewStarted) {
            topicDataAfterSumission?.let {
                checkAndSetResultToPrevBinders(it)
            }
        }
    }

    override fun retryAction() {
        uiHandler?.refresh()
    }

    override fun uploadToServer(
        callback: ZDPortalCallback.UploadAttachmentCallback,
        file: File?,
        params: HashMap<String, String>?
    ) {
        // Uploads through the community attachment API with the given callback and params.
        ZDPortalCommunityAPI.uploadAttachment(callback, file, params)
    }

    /**
     * Looks up the name by currentCategId in the root category map, so the name is null if the
     * categories have not loaded or the id is not a root category. The category field is then
     * redrawn if it is bound.
     */
    private fun checkAndUpdateCateg() {
        this.currentCategName = this.currentCateList[currentCategId]

        typeVsView[ID_CATEGORY]?.let {
            it.setData(this.currentCategName)
            uiHandler?.updateListItemUI(ID_CATEGORY, it)
        }
    }

    /**
     * Redraws the sub category field and hides the whole row when no sub category is selected.
     * configureSubCategList causes that when the category has no public sub categories.
     */
    private fun checkAndUpdateSubCateg() {
        typeVsView[ID_SUB_CATEGORY]?.let {
            it.setData(this.currentSubCategName)
            uiHandler?.updateListItemUI(ID_SUB_CATEGORY, it)
        }
        uiHandler?.updateListItemVisibility(ZPlatformContentPatternData(ID_SUB_CATEGORY), currentSubCategId == null)
    }

    /**
     * These helpers update a bound field and redraw its row. Before bindListItem has stored the
     * view they do nothing, and the current* value is picked up at bind time instead.
     */
    private fun updateListItemCheckBox(key: String, isChecked: Boolean) {
        typeVsView[key]?.let {
            it.setData(null, null, isChecked)
            uiHandler?.updateListItemUI(key, it)
        }
    }

    private fun updateListItemField(key: String, value: String?) {
        typeVsView[key]?.let {
            it.setData(value)
            uiHandler?.updateListItemUI(key, it)
        }
    }


    /**
     * Chooses one of four string ids from topicData, isDraft and isSaveAsDraft. Example:
     * submitting an open draft normally (isDraft true, isSaveAsDraft false) returns the topic id,
     * as for a new topic. Editing a published topic returns topicUpdate.
     */
    private fun getToastMessage(draft: Int, topic: Int, draftUpdate: Int, topicUpdate: Int): String = deskCommonUtil.getString(context, when {
        topicData == null && isSaveAsDraft -> {
            draft
        }
        topicData == null -> {
            topic
        }
        isDraft && isSaveAsDraft -> {
            draftUpdate
        }
        isDraft -> {
            topic
        }
        else -> {
            topicUpdate
        }
    })

    /**
     * Checks the fields in order and stops at the first failure, so only one error shows at a
     * time. The order is: title present and not blank, title at most 200 characters (counted
     * untrimmed), content present, content within the length limit, then any tag still being
     * typed. Example: a 201-character title fails before the content is checked.
     */
    private fun isAllDataAvailable() : Boolean {
        if(currentTitle.isNullOrEmpty() || currentTitle!!.trim().isEmpty()) {
            enableDisableError(
                ID_TITLE,
                deskCommonUtil.getString(context, R.string.DeskPortal_Lable_add_title),
                false
            )
            return false
        } else if (currentTitle!!.length > 200) {
            enableDisableError(
                ID_TITLE,
                deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_title_length_exceeds),
                false
            )
            return false
        } else if(TextUtils.isEmpty(currentContent)) {
            enableDisableError(
                ID_CONTENT,
                deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_content_empty),
                false
            )
            return false
        } else if(!isValidContent(null)){
            return false
        }
        // Text left in the tag box is validated and added as a tag. If the tags row never bound,
        // this check passes.
        return tagsBinder?.let { it.validateAndAddTag(it.lastText, true) } ?: true
    }

}
