/*
 * Drives a paged ticket list screen. getZPlatformListData chooses one of four paths: reuse the
 * cached list, run a server search, show a prompt to start searching, or run a filtered fetch that
 * first shows locally stored tickets. renderTicketData appends each page to currentListData and
 * advances fromIdx. Filter, search, sort and detail screens report back through onResultData,
 * which updates the filter or sort fields and resets paging before asking the UI handler to
 * refresh. While resultSet is false, which initialize sets when a status arrives in the launch
 * bundle, nothing loads until the first filter result for that status is received.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.entities.TicketEntity
import com.zoho.desk.asap.asap_tickets.repositorys.TicketsSyncCallback
import com.zoho.desk.asap.asap_tickets.repositorys.TicketsRepository
import com.zoho.desk.asap.asap_tickets.repositorys.TicketsPageCallback
import com.zoho.desk.asap.asap_tickets.utils.CcFieldHelper
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class TicketsListBinder(context: Context) : ZDPortalListBinder(context, ZDPCommonConstants.TICKETS_ID) {

    /**
     * Serves as the status request parameter, the local cache filter, and the request key under
     * which filter results are subscribed and matched in onResultData.
     */
    private var currentStatus = "open"
    /**
     * Compared against "101" when building the request: that value adds no departmentId parameter
     * and leaves the department name visible on each row.
     */
    private var selectedDeptId: String = "101" // All department
    private var selectedAccountId: String = "201" //All Accounts
    /**
     * Mapped to the type parameter in getZPlatformListData; with "1101" the owner fields are
     * hidden on each row.
     */
    private var selectedTicketType: String = "1101" //My Tickets
    private var needRefreshAfterFetch = false
    private var selectedTicket: TicketEntity? = null
    private var isTicketFetchInProgress = false
    private var isLoadMoreAvailable = false
    /**
     * Kept from the last list fetch failure so retryAction can choose between navigating and
     * reloading by its error code.
     */
    private var currentException: ZDPortalException? = null
    /**
     * Null until a sort is picked or passed as "sortOption" at launch; while null, no sortBy is
     * sent and the sort picker bundle carries no options.
     */
    private var currentSortOption: String? = null
    private var currentSortLabelRes:Int? = null
    /**
     * Captured in bindItems so a later sort change can update the floating header label; stays
     * null until the header has been bound once.
     */
    private var sortLabelView:ZPlatformViewData? = null
    private var sortOptionsMap:LinkedHashMap<String,String>? = null
    /**
     * Shared through the TicketUtil singleton, so every binder instance uses the same repository
     * and database.
     */
    var apiRepository: TicketsRepository
    private var resultSet = true //This will be true if any parameter for loading the list is set. If not set,
                                 // the list will not be loaded.

    init {
        val ticketUtil = TicketUtil.getInstance()
        // Created only on first use; later binders reuse the stored repository.
        if (ticketUtil.apiRepository == null) {
            ticketUtil.apiRepository = TicketsRepository(context)
        }
        apiRepository = ticketUtil.apiRepository!!
    }

    override fun getZPlatformListData(
        onListSuccess: (
            ArrayList<ZPlatformContentPatternData>
        ) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        id: String?,
        needLoadMore: Boolean
    ) {
        if (!resultSet) {
            // The list is not loaded until the filter result for the current status is received.
            return
        }
        // Example: returning to the screen with 40 cached rows and needLoadMore false hands back
        // those 40 rows without a request; a load-more call does nothing unless the last page
        // reported more records.
        if (!needLoadMore && currentListData.isNotEmpty()) {
            //need to pass same currentList Data.
            // In this scenario, during the initial entry when the user navigates the screen,It is necessary to use the same
            // list that was previously loaded.
            onListSuccess(currentListData)
        } else if (!needLoadMore || (needLoadMore && isLoadMoreAvailable)) {
            //load the list from server If,
            //1.it is not a load more call.
            //2.it is a load more call and all records is not fetched.

            val onSuccess:(List<TicketEntity>,Boolean,Boolean) -> Unit = { records, isLoadMoreAvail,isOfflineCall ->
                renderTicketData(onListSuccess, records, isLoadMoreAvail, isOfflineCall)
            }
            // Both the search and the filtered fetch report failures through
            // checkDataAndInvokeOnFail.
            val onFailure:(ZDPortalException) -> Unit = { ex ->
                checkDataAndInvokeOnFail(onFail, ex)
            }
            if (isSearchEnabled &&  !searchString.isNullOrBlank()) {
                //Will only be performed if search enabled and search String is set.
                 noDataErrorImg = R.drawable.zdp_ic_error_search
                 noDataErrorImgDark = R.drawable.zdp_ic_error_search_night
                 // The no-data messages are set before the request so an empty search result shows
                 // the search-specific error.
                 noDataErrorHeaderRes = R.string.DeskPortal_errormsg_no_matching_results
                 noDataErrorDescRes = ""
                // A response is dropped when its query no longer equals searchString, so a slower
                // reply for an earlier query cannot overwrite results for the newer one; accepted
                // results always count as online and advance fromIdx.
                val successCallback:(List<TicketEntity>,Boolean,String) -> Unit = { records,isLoadMoreAvailable,query ->
                    if (query == searchString) {
                        renderTicketData(onListSuccess, records, isLoadMoreAvailable, false)
                    }
                }
                val searchStr = searchString!!
                val params = hashMapOf<String, String>()
                params["searchStr"] = searchStr
                params["from"] = fromIdx.toString()
                // Page size matches getLoadMoreOffset, so fromIdx moves one page per rendered
                // response.
                params["limit"] = "20"
                // A department stored in preferences is sent if present; the search has no
                // fallback to selectedDeptId.
                if (!TextUtils.isEmpty(apiRepository.prefUtil!!.departmentId)) {
                    params["departmentId"] = apiRepository.prefUtil!!.departmentId
                }
                currentSortOption?.let {
                    // Sort codes map to server sort keys; any code other than the two time-based
                    // ones, including "122333", sends relevance.
                    params["sortBy"] = when (it) {
                        "122336" -> "-createdTime"
                        "122337" -> "-modifiedTime"
                        else -> "relevance"
                    }
                }
                // Defaults to own tickets and widens to all tickets when account tickets are
                // enabled in preferences.
                params["type"] = "Mytickets"
                if (apiRepository.prefUtil?.isAccountsTicketsEnabled == true) {
                    params["type"] = "Alltickets"
                }
                ZDPortalTicketsAPI.searchTickets(TicketsPageCallback(apiRepository, onFailure, successCallback, searchStr), params)
            } else if (isSearchEnabled){
                // Search is enabled but the query is empty or blank, so no request is made and the
                // no-data state prompts the user to start searching.
                noDataErrorHeaderRes = R.string.DeskPortal_errormsg_your_search_ends
                noDataErrorDescRes = deskCommonUtil.getString(context, R.string.DeskPortal_Label_start_search);
                noDataErrorImg = R.drawable.zdp_ic_start_search
                noDataErrorImgDark = R.drawable.zdp_ic_start_search_night
                onFail(ZPlatformUIProtoConstants.ZPUIStateType.noData)
            } else {
                // Wraps onSuccess to record whether the rows came from the local store.
                val onSuccessCall:(List<TicketEntity>,Boolean,Boolean) -> Unit = { records, isLoadMoreAvail, isOfflineCall ->
                    isTicketFetchInProgress = isOfflineCall
                    onSuccess(records, isLoadMoreAvail, isOfflineCall)
                }
                // Sets the no-tickets and fetch-failed messages before failing; the add button
                // label is -1 when the configuration forbids adding tickets.
                val onFailureCall:(ZDPortalException) -> Unit = { fail ->
                    isTicketFetchInProgress = false
                    noDataErrorImg = R.drawable.zdp_ic_error_no_tickets
                    noDataErrorImgDark = R.drawable.zdp_ic_error_no_tickets_night
                    noDataErrorHeaderRes = R.string.DeskPortal_errormsg_no_tickets_header
                    noDataErrorDescRes =
                        deskCommonUtil.getString(context, R.string.DeskPortal_errormsg_no_tickets_desc)
                    serverErrorHeaderRes = R.string.DeskPortal_Errormsg_ticket_fetch_failed
                    addBtnMsg =
                        if (TicketUtil.getInstance().ticketConfiguration?.isAddTicketAllowed == false) -1 else R.string.DeskPortal_Dashboard_addticket_title
                    currentException = fail
                    onFailure(fail)
                }
                // For the first page, locally stored tickets are shown before the server call completes.
                if (fromIdx == 1) {
                    // Only the first page reads the database, filtered by the same status, type,
                    // department and account as the request. These rows render as offline, so
                    // fromIdx stays 1, and the server reply for page one then clears and replaces
                    // them in currentListData.
                    val localTicketEntities = apiRepository.database.ticketDAO()
                        .checkConditionAndGetTickets(currentStatus, selectedTicketType, selectedDeptId, selectedAccountId)
                    if (localTicketEntities.isNotEmpty()) {
                        onSuccessCall(localTicketEntities, false, true)
                    }
                }
                val params = hashMapOf<String, String>()
                params["from"] = fromIdx.toString()
                params["limit"] = "20"
                params["include"] = "assignee"
                params["status"] = currentStatus
                // The preference department takes priority; otherwise the picked department is
                // sent unless it is the "101" default.
                if (!TextUtils.isEmpty(apiRepository.prefUtil!!.departmentId)) {
                    params["departmentId"] = apiRepository.prefUtil!!.departmentId
                } else if (selectedDeptId != "101") {
                    params["departmentId"] = selectedDeptId
                }
                if (selectedAccountId != "201") {
                    params["accountId"] = selectedAccountId
                }
                // Any other ticket type adds no type parameter.
                when (selectedTicketType) {
                    "1101" -> params["type"] = "Mytickets"
                    "1102" -> params["type"] = "Alltickets"
                    "1103" -> params["type"] = "Assignedtickets"
                }
                ZDPortalTicketsAPI.getTicketsList(
                    TicketsSyncCallback(apiRepository, fromIdx, currentStatus, selectedTicketType, selectedDeptId,
                        selectedAccountId, onFailureCall, onSuccessCall),
                    params
                )
            }
        }
    }

    private fun changeSortLabelValue() {
       // Any option other than the two time-based codes, including null, shows the relevance
       // label.
       currentSortLabelRes = when(currentSortOption) {
            "122336" -> R.string.DeskPortal_Label_SortOption_created_time
            "122337" -> R.string.DeskPortal_Label_SortOption_modified_time
            else -> R.string.DeskPortal_Label_SortOption_relevance
        }
    }
    /**
     * Built once and cached; the LinkedHashMap keeps the picker order of relevance, created time,
     * then modified time.
     */
    private fun getMapForSortOption() :LinkedHashMap<String,String>{
        if (sortOptionsMap == null) {
            sortOptionsMap = linkedMapOf()
            sortOptionsMap!!["122333"] = deskCommonUtil.getString(context,R.string.DeskPortal_Label_SortOption_relevance)
            sortOptionsMap!!["122336"] = deskCommonUtil.getString(context, R.string.DeskPortal_Label_SortOption_created_time)
            sortOptionsMap!!["122337"] = deskCommonUtil.getString(context, R.string.DeskPortal_Label_SortOption_modified_time)
        }
        return sortOptionsMap!!
    }

    /**
     * Resets paging to the first page and empties the cached rows so the next getZPlatformListData
     * call fetches rather than reusing currentListData; passing null clears the search string.
     */
    private fun refreshList(newSearchQuery:String?) {
        needRefreshAfterFetch = false
        currentListData.clear()
        this.searchString = newSearchQuery //Clearing the list is necessary when changing the search string.
        fromIdx = 1
        uiHandler?.refresh()
    }

    override fun bindListItem(
        item: ZPlatformContentPatternData,
        list: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        // Items whose data is not a TicketEntity are returned unchanged.
        val ticket = item.data as? TicketEntity
        ticket?.let {
            list.forEach {vw ->
                var fieldHelper = CcFieldHelper.instance
                if (fieldHelper == null) {
                    fieldHelper = CcFieldHelper(context)
                    CcFieldHelper.instance = fieldHelper
                }
                // Generic field binding runs first; the keys below then override visibility for
                // this list.
                fieldHelper.bindField(ticket, vw, false, currentStatus)
                // Department name and time separator stay hidden if already hidden, and are also
                // hidden once a single department is selected; owner fields hide only for the
                // "1101" type.
                when(vw.key) {
                    "zpdepartmentname"->vw.isHide = (vw.isHide || selectedDeptId != "101")
                    "zpticketowner" -> vw.isHide = selectedTicketType == "1101"
                    "zpticketownerseparator" -> vw.isHide = selectedTicketType == "1101"
                    "zptimeseparator"-> vw.isHide = (vw.isHide || selectedDeptId != "101")
                }
            }
        }
        return list
    }
 
    private fun renderTicketData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        records: List<TicketEntity>,
        isLoadMoreAvailable: Boolean,
        isOfflineCall: Boolean
    ) {
        // Stored so the next load-more request is allowed only when the server reported more
        // records.
        this.isLoadMoreAvailable = isLoadMoreAvailable
        val list = arrayListOf<ZPlatformContentPatternData>()
        // Offline rows neither clear the list nor advance paging. Example: the first server page
        // with fromIdx 1 clears cached rows and sets fromIdx to 21, so the next load-more asks for
        // from=21.
        if (!isOfflineCall) {
            if (fromIdx == 1) {
                currentListData.clear()
            }
            fromIdx += loadMoreOffset
        }
        records.forEach {
            list.add(ZPlatformContentPatternData(it.id,it))
        }
        // Only the new page goes to onListSuccess, while currentListData accumulates every page
        // for reuse on re-entry.
        currentListData.addAll(list)
        onListSuccess(list)
        uiHandler?.enableLoadMore(this.isLoadMoreAvailable)
    }

    override fun bindItems(
        item: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        items.forEach {
            // The sort arrow gets the down icon; the sort label shows the current option's text,
            // or null when none is chosen.
            when(it.key) {
             "zpSortDownArrow"->it.setImageData(null,deskCommonUtil.getDrawable(context,R.drawable.zdp_ic_arrow_down))
             "ticketSearchSortLabel"-> {
                 sortLabelView = it
                 it.setData(currentSortLabelRes?.let {res ->
                     deskCommonUtil.getString(context, res )
                 })
             }
            }
        }
        return items
    }
    override fun doPerform(actionKey: String, actionData: ZPlatformPatternData?) {
        super.doPerform(actionKey, actionData)
        when (actionKey) {
            "addButtonClick" -> {
                val bundle = Bundle()
               // If a form is configured, its department and layout ids are passed and the
               // property editor opens directly; otherwise the department screen opens first.
               val destination = deskCommonUtil.getFormToLoad()?.let {
                    bundle.putString("departmentId", it.first)
                    bundle.putString("layoutId", it.second)
                    "ticketPropertyEditorScreen"
                } ?: "ticketDepartmentScreen"
                    navHandler?.startNavigation(
                        ZPlatformNavigationData().add().setNavigationKey(destination)
                            .passData(bundle).build()
                    )

            }
            "onTicketSearchSort" -> navHandler?.startNavigation(
                ZPlatformNavigationData().setRequestKey(actionKey).add().passData(getBundle(actionKey)).build()
            )
            "openTicketDetail" -> {
                // The tapped ticket is remembered so getBundle can pass its id, number and
                // channel; the request key routes the detail result back to onResultData.
                selectedTicket = (actionData as? ZPlatformContentPatternData)?.data as? TicketEntity
                navHandler?.startNavigation(
                    ZPlatformNavigationData().add().setNavigationKey("ticketDetailScreen").setRequestKey(actionKey)
                        .passData(getBundle(actionKey)).build()
                )
            }
        }
    }

        /**
         * Also used in renderTicketData to advance fromIdx after each server page.
         */
        override fun getLoadMoreOffset() = 20

    override fun getBundle(actionKey: String): Bundle {
        val bundle = super.getBundle(actionKey)
        when (actionKey) {
            "openTicketDetail" -> {
                bundle.putBoolean("isHideSideMenu",isHideSideMenu)
                selectedTicket?.let {
                    bundle.putString("ticketId",it.id)
                    bundle.putString("ticketNumber",it.ticketNumber)
                    bundle.putString("ticketChannel",it.channel)
                }
            }
            "onTicketSearchSort"-> {
                // Without a current sort option, the picker bundle holds only what the superclass
                // adds.
                currentSortOption?.let {
                    bundle.putAll(zdpCommonUtil.getBundleForPickList(getMapForSortOption(), deskCommonUtil.getString(context, R.string.DeskPortal_Label_sory_by),it))
                }
            }
        }
       return bundle
    }

    override fun onResultData(requestKey: String, resultData: Bundle?) {
        super.onResultData(requestKey, resultData)
        // Filter screens answer under the current status key. Each value present replaces its
        // filter; absent ones keep their previous value.
        if (requestKey == currentStatus) {
            resultData?.getString("deptId")?.let {
                selectedDeptId = it
            }
            resultData?.getString("ticketType")?.let {
                selectedTicketType = it
            }
            resultData?.getString("accountId")?.let {
                selectedAccountId = it
            }
            if (!resultSet || (resultData != null && resultData.getBoolean("needRefresh", false))) {
                //Sets the value to true if the list needs to be loaded,
                // or it is a shortcut launch with the "currentStatus" key from the bundle.
                resultSet = true
                // Example: a launch with currentStatus set leaves resultSet false, so the first
                // filter result refreshes here even without needRefresh.
                refreshList(null)
            }
        } else if (requestKey == ZDPCommonConstants.TICKETS_ID) {
            // Search results arrive under the tickets id; a refresh happens only when the query
            // actually changed, including a change to or from null.
            val newQueryString = resultData?.getString("searchString")
            if (newQueryString != searchString) {
                refreshList(newQueryString)
            }
        }else if (requestKey == "openTicketDetail") {
            if (resultData != null && resultData.getBoolean(
                    "needRefresh",
                    false
                )
            ) {
                // The same query is kept and the result is forwarded to the parent screen.
                refreshList(searchString)
                navHandler?.setParentResult(requestKey, resultData)
            }
        } else if (requestKey == "onTicketSearchSort"){
            // A changed selection resets paging and replaces currentListData before refreshing, so
            // the next fetch starts from the first page with the new sortBy; the header label is
            // then updated through the view captured in bindItems.
            if (currentSortOption != resultData?.getString("selectedId")) {
                currentSortOption = resultData?.getString("selectedId")
                changeSortLabelValue()
                fromIdx = 1
                currentListData = arrayListOf()
                uiHandler?.refresh()
                sortLabelView?.let {
                    it.setData(currentSortLabelRes?.let {res ->
                        deskCommonUtil.getString(context, res )
                    })
                    uiHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.floatingHeader,it)
                }
            }
        }
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        // A launch status both sets the status and holds loading until a filter result arrives.
        bundle?.getString("currentStatus")?.let {
            resultSet = false //If "currentStatus" is set, the list will not be loaded.
            currentStatus = it
        }
        onSuccess()
        // A sort option from the bundle is applied only if none is set yet, so a choice already
        // made on this binder is kept when initialize runs again.
        if (currentSortOption == null && bundle != null) {
            bundle.getString("sortOption")?.let {
                currentSortOption = it
                changeSortLabelValue()
            }
        }
        listUIHandler.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
        listUIHandler.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.floatingHeader)

        // Subscriptions come after currentStatus is read from the bundle, so filter results are
        // received under the launch status key.
        if (isSearchEnabled) {
            navHandler?.subscribeForResult(ZDPCommonConstants.TICKETS_ID)
        }
        navHandler?.subscribeForResult(currentStatus)
        screenTitle = deskCommonUtil.getString(context,R.string.DeskPortal_Dashboard_myticket_title)
    }

    override fun retryAction() {
        // Error code 104 sends the user to add a ticket instead of reloading; any other failure,
        // or none, retries through refresh.
        if (currentException?.errorCode == 104) {
            navHandler?.startNavigation(
                ZPlatformNavigationData().add().setNavigationKey("navigateToAddTicket").passData(getBundle("")).build()
            )
        } else {
            uiHandler?.refresh()
        }
    }
}
