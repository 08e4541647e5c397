/*
 * Shows a paged list of community participants, where each subclass supplies the actual fetch
 * through triggerDataFetch. getZPlatformListData fetches only when more rows are requested or
 * nothing is cached. Each page is appended to currentListData and fromIdx moves forward by the
 * page size, then onListLoaded and onListSuccess run in that order. bindListItem hands each
 * ASAPUser to the common participant row binder. A click on a row or its info action starts
 * navigation with that user serialized as JSON.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ASAPUser
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.asap_community.repositorys.CommunityRepository
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

abstract class ParticipantsListBinder @JvmOverloads constructor(
    context: Context,
    currentModuleId: String = ZDPCommonConstants.COMMUNITY_ID
) : ZDPortalListBinder(context, currentModuleId) {

    /**
     * Reuses the shared CommunityRepository.instance; the first binder to run creates one and
     * stores it so later binders get the same object.
     */
    var communityRepository =
        CommunityRepository.instance ?: CommunityRepository(context).also { CommunityRepository.instance = it }
    /**
     * Holds only the most recent page; each successful fetch replaces it rather than appending.
     */
    var usersList = listOf<ASAPUser>()

    override fun initialize(
        dataBundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (errorType: ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler,
    ) {
        super.initialize(
            dataBundle,
            onSuccess,
            onFail,
            listUIHandler,
            navigationHandler,
        )

        // Search is turned off and the empty state shows the no-users image in light and dark
        // variants with an empty description.
        isSearchAvailale = false
        noDataErrorImg = R.drawable.zdp_ic_no_users_error
        noDataErrorImgDark = R.drawable.zdp_ic_no_users_error_night
        noDataErrorDescRes = ""
        uiHandler?.renderSegmentUI(ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPSegmentType.listItem)
        uiHandler?.renderSegmentUI(ZPSegmentType.bottomNavigationBar)
    }

    override fun getZPlatformListData(
        onListSuccess: (dataList: ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (errorType: ZPUIStateType) -> Unit,
        query: String?,
        addLoader: Boolean
    ) {

        // With no load-more request and rows already cached, the cached list is replayed and
        // load-more is turned off, so no new request is made.
        if (addLoader || currentListData.isEmpty()) {
            triggerDataFetch({ users, hasNext ->
                val temp = arrayListOf<ZPlatformContentPatternData>()
                usersList = users
                users.forEach {
                    temp.add(ZPlatformContentPatternData(it.id, it))
                }
                // Moves the paging cursor forward by the page size; for example, fromIdx 1 with 25
                // users returned becomes 26.
                fromIdx += temp.size
                currentListData.addAll(temp)
                onListLoaded()
                onListSuccess(temp)
                uiHandler?.enableLoadMore(hasNext)
            }, {
                // Code 101 with rows already shown goes to invokeOnFail with the extra true flag.
                // Codes 106 or 104 after the first page only stop load-more and keep the list. All
                // other cases are reported through the normal failure path.
                if (currentListData.isNotEmpty() && it.errorCode == 101) {
                    invokeOnFail(onFail, it, true)
                } else if (currentListData.isNotEmpty() && fromIdx != 1 && (it.errorCode == 106 || it.errorCode == 104)) {
                    uiHandler?.enableLoadMore(false)
                } else {
                    invokeOnFail(onFail, it)
                }
            })
        } else {
            onListLoaded()
            onListSuccess(currentListData)
            uiHandler?.enableLoadMore(false)
        }
    }

    override fun bindListItem(
        componentPattern: ZPlatformContentPatternData,
        componentItems: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        // The safe cast gives null for data that is not an ASAPUser, and that null is passed on to
        // the row binder.
        val asAPUserData: ASAPUser? = componentPattern.data as? ASAPUser
        zdpCommonUtil.bindParticipantsListItem(asAPUserData, componentItems)
        return componentItems
    }

    abstract fun triggerDataFetch(
        onSuccess: (users: List<ASAPUser>, hasNext: Boolean) -> Unit,
        onError: (exception: ZDPortalException) -> Unit
    )

    open fun onListLoaded() {
        // Hook for subclasses, called after list data is delivered
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        // super.doPerform runs first, and both action keys lead to the same navigation.
        if (actionKey.equals("onInfoClick") || actionKey.equals("onItemClick")) {
            // Requires data to be a ZPlatformContentPatternData; null or another type throws at
            // this cast.
            val asAPUserData = (data as ZPlatformContentPatternData).data as? ASAPUser
            navHandler?.let {
                val builder = ZPlatformNavigationData.invoke().add()
                val bundle = Bundle()
                // The user goes to the next screen as Gson JSON under "userData"; a null user is
                // written as the JSON text null.
                bundle.putString("userData", gson.toJson(asAPUserData))
                it.startNavigation(builder.passData(bundle).build())
            }
        }
    }

    override fun getLoadMoreOffset(): Int = 25

    /**
     * A retry asks the UI handler to refresh instead of calling the fetch directly.
     */
    override fun retryAction() {
        uiHandler?.refresh()
    }
}
