/*
 * Shows the user's community topic drafts as a paged list. Tapping a draft returns it to the
 * caller; long-pressing selects drafts, which can then be deleted after an alert confirms. Pages
 * come from CommunityRepository.loadDrafts through getZPlatformListData into currentListData and
 * fromIdx. Selection lives in selectedDrafts and in each item's patternKey, which the binders read
 * to draw the row icon, the title and the delete button. Deletion makes one deleteTopic call per
 * selected draft, joined by an ASAPDispatcherGroup, and the outcome decides between a no-data
 * state and a reload from index 1.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.CommunityTopic
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.asap_community.repositorys.CommunityRepository
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType.listItem
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType.noData

class TopicDraftsListBinder(c: Context) : ZDPortalListBinder(c, ZDPCommonConstants.COMMUNITY_ID) {

    var c: Context = c
    // Shared repository instance, created on first use
    var communityRepository: CommunityRepository = CommunityRepository.instance ?: CommunityRepository(c).also {
        CommunityRepository.instance = it
    }

    /**
     * Captured in bindTopNavigation; refreshTopNavigation assumes both are already set, while the
     * load callback checks screenTitleView first.
     */
    lateinit var screenTitleView: ZPlatformViewData
    lateinit var deleteIconView: ZPlatformViewData
    /**
     * Drafts currently selected; while it is empty the screen is in normal mode, where a tap picks
     * a draft instead of toggling selection.
     */
    var selectedDrafts = arrayListOf<ZPlatformContentPatternData>()
    /**
     * Draft count reported by the last load, lowered at once when a delete starts so the title
     * reflects it before the server answers.
     */
    var totalCount = 0
    var isLoadMoreAvailable = false

    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        super.bindTopNavigation(items)
        items.forEach {
            when(it.key) {
                "zpscreentitle" -> {
                    // With no selection the title is the drafts label with the count; otherwise it
                    // is just the number selected, e.g. three selected drafts show "3".
                    it.setData(if (selectedDrafts.size == 0) {
                        deskCommonUtil.getString(context,
                            R.string.DeskPortal_Community_Title_draft,
                            R.string.DeskPortal_Community_Title_draft,
                            R.string.DeskPortal_Label_draft,
                            totalCount.toString())
                    } else {
                        selectedDrafts.size.toString()
                    })

                    screenTitleView = it
                }
                "zpDelete" -> {
                    it.setImageData(null , deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_action_delete))
                    // The delete button is visible only while at least one draft is selected.
                    it.isHide = selectedDrafts.size == 0
                    deleteIconView = it
                }
            }
        }
        return items
    }

    private fun refreshTopNavigation() {
        // Resets the title to the count form and hides the delete button; deleteDrafts calls it
        // after lowering totalCount.
        uiHandler?.updateSegmentItemUI(topNavigationBar,
            arrayListOf(
                screenTitleView.apply {
                    setData(deskCommonUtil.getString(context,
                        R.string.DeskPortal_Community_Title_draft,
                        R.string.DeskPortal_Community_Title_draft,
                        R.string.DeskPortal_Label_draft,
                        totalCount.toString()))
                },
                deleteIconView.apply {
                    isHide = true
                }
            )
        )
    }

    override fun bindListItem(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        val draft = data.data as? CommunityTopic
        items.forEach {
            when (it.key) {
                "zpicon" -> {
                    // Only unselected rows (no pattern or the plain pick-list pattern) get the
                    // draft icon; rows in the selected pattern hide it.
                    if (data.patternKey == null || data.patternKey == "zpPickListHolder") {
                        it.setImageData(null,
                            deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_draft))
                    }
                    else {
                        it.isHide = true
                    }
                }
                "zplistitem" -> {
                    it.setData(draft?.subject)
                }
            }
        }
        return items
    }

    private fun draftAction(data: ZPlatformContentPatternData) {
        // patternKey doubles as the selection flag, so it must change together with
        // selectedDrafts; the top bar is then re-rendered for the new title and delete state, and
        // the row is redrawn.
        if (data.patternKey == "zpSelectedPickListHolder") {
            selectedDrafts.remove(data)
            data.patternKey = "zpPickListHolder"
        }
        else {
            selectedDrafts.add(data)
            data.patternKey = "zpSelectedPickListHolder"
        }
        uiHandler?.renderSegmentUI(topNavigationBar)
        uiHandler?.updateData(data)
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        when (actionKey) {
            "selectListItem" -> {
                // With nothing selected, a tap returns the draft as JSON under "topicData" for
                // reqKey and closes the screen; once something is selected, taps toggle selection
                // instead.
                if (selectedDrafts.size == 0) {
                    val draft = (data as? ZPlatformContentPatternData)?.data as CommunityTopic
                    val bundle = Bundle()
                    bundle.putString("topicData", gson.toJson(draft))
                    navHandler?.setResultAndFinish(reqKey, bundle)
                }
                else {
                    draftAction(data as ZPlatformContentPatternData)
                }
            }
            "onLongPressedListItem" -> draftAction(data as ZPlatformContentPatternData)
            "onDeleteClick" -> navHandler?.startNavigation(
                ZPlatformNavigationData.invoke().passOn()
                    .setRequestKey(actionKey).add().setNavigationKey("asapAlertDialogScreen")
                    .passData(
                        getBundle(actionKey)
                    ).build())
        }
    }

    override fun getBundle(actionKey: String): Bundle {
        return super.getBundle(actionKey).apply {
            putString("alertMsg",
                deskCommonUtil.getString(context, R.string.DeskPortal_Label_delete_draft_alert_msg))
            putString("alertTitle",
                deskCommonUtil.getString(context, R.string.DeskPortal_Label_delete_draft_alert_title))
            putString("alertPositiveButton",
                deskCommonUtil.getString(context, R.string.DeskPortal_Options_delete))
        }
    }

    /**
     * Only the "zdp_alert_ok" answer starts deletion; a null bundle or any other answer leaves the
     * selection as it is.
     */
    override fun onResultData(requestKey: String, bundle: Bundle?) {
        when (requestKey) {
            "onDeleteClick" -> {
                bundle?.let {
                    it.getString("alertRes")?.let { actionName ->
                        if (actionName == "zdp_alert_ok")
                            deleteDrafts()
                    }
                }
            }
        }
    }

    override fun getLoadMoreOffset(): Int {
        return 25
    }

    override fun getZPlatformListData(
        onListSuccess: (list: ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (state: ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        orderby: String?,
        isFresh: Boolean
    ) {
        // A non-fresh request with cached items is served from currentListData without a network
        // call.
        if (!isFresh && currentListData.isNotEmpty()) {
            onListSuccess(currentListData)
            return
        }
        noDataErrorHeaderRes = R.string.DeskPortal_Errormsg_no_topics
        noDataErrorDescRes = deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_no_topics)

        // fromIdx is 1-based: a load at 1 clears the cache first, and a page of 25 drafts loaded
        // from 1 moves fromIdx to 26.
        this.communityRepository.loadDrafts(fromIdx,
            { draftsList, isLoadMoreAvailable ->
                this.isLoadMoreAvailable = isLoadMoreAvailable

                val items: ArrayList<ZPlatformContentPatternData> = arrayListOf()
                draftsList.data.forEach { item ->
                    items.add(ZPlatformContentPatternData(item.id, item))
                }

                if (fromIdx == 1) {
                    currentListData.clear()
                }
                currentListData.addAll(items)
                totalCount = draftsList.count
                fromIdx += draftsList.data.size
                // The callback receives only the new page, while currentListData keeps every page
                // loaded so far.
                onListSuccess(items)
                uiHandler?.enableLoadMore(this.isLoadMoreAvailable)

                // The title is updated only once the top bar has been bound; before that the
                // initial bind reads totalCount itself.
                if (this::screenTitleView.isInitialized) {
                    uiHandler?.updateSegmentItemUI(topNavigationBar, screenTitleView.apply {
                        setData(deskCommonUtil.getString(context,
                            R.string.DeskPortal_Community_Title_draft,
                            R.string.DeskPortal_Community_Title_draft,
                            R.string.DeskPortal_Label_draft,
                            totalCount.toString()))
                    })
                }
            },
            {
                // With cached items, a 101 error is reported with the extra flag. On a later page,
                // a 106 or 104 error just turns off load-more and keeps the list shown. Every
                // other case goes to the normal failure path.
                when {
                    currentListData.isNotEmpty() && it.errorCode == 101 -> {
                        invokeOnFail(onFail, it, true)
                    }
                    currentListData.isNotEmpty() && fromIdx != 1 && (it.errorCode == 106 || it.errorCode == 104)-> {
                        uiHandler?.enableLoadMore(false)
                    }
                    else -> {
                        invokeOnFail(onFail, it)
                    }
                }
            }
        )
    }

    /**
     * Selected rows leave the UI and totalCount drops before any server call returns; e.g. 10
     * drafts with 3 selected show 7 at once.
     */
    private fun deleteDrafts() {
        selectedDrafts.takeIf { it.isNotEmpty() } ?.let { selectedTopicsList ->
            val group = ASAPDispatcherGroup()
            uiHandler?.removeData(selectedTopicsList)

            totalCount -= selectedDrafts.size
            refreshTopNavigation()

            selectedTopicsList.forEach {
                // Each enter is matched by a leave in both the success and failure callbacks;
                // without that the notify block would never run.
                group.enter()

                communityRepository.deleteTopic(it.uniqueId, null, true, {
                    // A successful delete drops the draft from the selection and the cache, and
                    // steps fromIdx back so the next page offset still matches the server after
                    // the removal.
                    needRefresh = true

                    selectedDrafts.remove(it)
                    currentListData.remove(it)
                    fromIdx--
                    communityRepository.updateDraft(it.data as CommunityTopic, true, false)

                    group.leave()

                }, { e ->
                    handleErrorToast(e,
                        deskCommonUtil.getString(context,
                            R.string.DeskPortal_Toastmsg_topic_delete_failure))
                    group.leave()
                })
            }

            group.notify {
                // An empty selection means every delete succeeded, so a confirmation toast is
                // shown, and the no-data state appears if the count reached 0. Otherwise some
                // deletes failed, so the state is reset and the list reloaded from index 1 to
                // match the server.
                if (selectedDrafts.isEmpty()) {
                    uiHandler?.showToast(deskCommonUtil
                        .getString(context, R.string.DeskPortal_Toastmsg_topic_deleted))

                    if (totalCount == 0) {
                        uiHandler?.renderUIState(noData, true)
                    }
                }
                else {
                    selectedDrafts.clear()
                    currentListData.clear()
                    fromIdx = 1
                    uiHandler?.refresh()
                }
            }

        }
    }

    override fun retryAction() {
        uiHandler?.refresh()
    }

    private fun handleErrorToast(e: ZDPortalException?, toastMessage: String) {
        var toastMsg = toastMessage

        // 101: no network connection
        if (e?.errorCode == 101) {
            toastMsg = deskCommonUtil.getString(context, R.string.DeskPortal_errormsg_no_network_connection_toast)
        }
        uiHandler?.showToast(toastMsg)
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (state: ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        // onSuccess is reported before the title is set and the three segments are rendered.
        onSuccess()
        screenTitle = deskCommonUtil.getString(context, R.string.DeskPortal_Community_Title_draft)
        uiHandler?.renderSegmentUI(topNavigationBar)
        uiHandler?.renderSegmentUI(listItem)
        uiHandler?.renderSegmentUI(bottomNavigationBar)
    }

    override fun onCheckedChange(recordId: String, fieldName: String, isChecked: Boolean) {
        super.onCheckedChange(recordId, fieldName, isChecked)

        // Only unchecking a row toggles it through draftAction; checking is ignored here, as is a
        // record id not found in currentListData.
        if (isChecked) {
            return
        }
        draftAction(currentListData.firstOrNull {
            it.uniqueId == recordId
        } ?: return)
    }

    override fun onBackPressed(): Pair<Boolean, Pair<String, Bundle?>> {
        // With a selection, Back only resets every selected row to the plain pattern, clears the
        // selection and reports the press as consumed (true). Without one it returns false, and
        // after any successful delete it also passes reqKey with isNeedRefreshDraftsCount so the
        // caller can refresh its count.
        return (selectedDrafts.takeIf { it.isNotEmpty() }?.let {
            it.forEach {
                uiHandler?.updateData(it.apply {
                    patternKey = "zpPickListHolder"
                }) ?: return@forEach
            }
            selectedDrafts.clear()

            uiHandler?.renderSegmentUI(topNavigationBar)
            true to null

        } ?: false to if (needRefresh) {
            reqKey to Bundle().apply {
                putBoolean("isNeedRefreshDraftsCount", true)
            }
        } else {
            null
        }) as Pair<Boolean, Pair<String, Bundle?>>
    }
}
