/*
 * Drives the ticket list screen: it offers three status tabs (open, closed, on hold), holds the
 * chosen department, account and ticket-type filters, and remembers which tabs need reloading.
 * Filter selections come back through onResultData under "filterTicket", and other results can
 * carry "needRefresh". Either path calls changeListRefreshState, which marks every tab stale.
 * State reaches a tab only through navHandler.setResult keyed by the tab name, using the bundle
 * from getCurrentStateBundle. Selecting a tab sends that bundle, including its pending refresh
 * flag, and then clears the flag.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle

import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.repositorys.TicketsRepository
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.common.databinders.ZDPortalDetailsBinder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPageContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * The lateinit fields are all assigned in init, so they are set before any override can read them.
 */
class TicketsListHolderBinder(val c : Context) : ZDPortalDetailsBinder(c, ZDPCommonConstants.TICKETS_ID) {

    lateinit var apiRepository: TicketsRepository
    lateinit var selectedAccountId: String
    var selectedDeptName : String?= null
    var selectedAccountName : String?= null
    lateinit var selectedTicketType: String
    lateinit var selectedDeptId: String
    lateinit var currentList: String
    var ticketNavToDetails = false
    /**
     * Holds one flag per tab key, telling whether that tab must reload. It is empty until
     * initialize adds the three tab keys.
     */
    var listAndRefreshMap : HashMap<String,Boolean> = hashMapOf()
    init {
        apiRepository = TicketUtil.getInstance().getAPIRepoInstance(c)
        // These are the starting filter values; a "filterTicket" result replaces them with
        // whatever ids the filter screen returns.
        selectedDeptId = "101"
        selectedAccountId = "201"
        selectedDeptName = deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Label_all_dept)
        selectedAccountName = deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Label_all_account)
        selectedTicketType = "1101"
        currentList = "open"
    }

    override fun getZPlatformHeaderData(
        onSuccess: (ZPlatformContentPatternData) -> Unit,
        onError: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
    ) {
        // The header is rendered empty whether the departments load or fail
        apiRepository.fetchDepartments({
            onSuccess.invoke(ZPlatformContentPatternData("", ""))
        },{
            onSuccess.invoke(ZPlatformContentPatternData("", ""))
        })
    }

    override fun getZPlatformViewPagerData(
        recordId: String,
        menuName: String
    ): ArrayList<ZPlatformPageContentPatternData> {
        // Each page key and its "currentStatus" value match the strings that onPageSelected stores
        // in currentList and that listAndRefreshMap uses as keys.
        val pageList = arrayListOf<ZPlatformPageContentPatternData>()
        pageList.add(ZPlatformPageContentPatternData("open","ticketListScreen",Bundle().apply { putString("currentStatus","open") },
            deskCommonUtil.getString(c, R.string.DeskPortal_Label_status_open)))
        pageList.add(ZPlatformPageContentPatternData("closed","ticketListScreen",Bundle().apply { putString("currentStatus","closed") },
            deskCommonUtil.getString(c, R.string.DeskPortal_Label_status_closed)))
        pageList.add(ZPlatformPageContentPatternData("onhold","ticketListScreen",Bundle().apply { putString("currentStatus","onhold") },
            deskCommonUtil.getString(c, R.string.DeskPortal_Label_status_on_hold)))
        return pageList
    }

    override fun onPageSelected(recordId: String, menuName: String, position: Int) {
        super.onPageSelected(recordId, menuName, position)
        // A position outside 0–2 leaves currentList unchanged, so the result goes to the tab that
        // was active before.
        when(position){
            0 -> currentList = "open"
            1 -> currentList = "closed"
            2 -> currentList = "onhold"
        }
        checkAndSetResultForCurrentScreen()
    }

    private fun checkAndSetResultForCurrentScreen() {
        // The bundle is built before the flag is cleared, so the tab still receives any pending
        // refresh. For example, after a filter change every flag is true; swiping to position 1
        // sends "closed" a bundle with needRefresh=true, and only then sets the "closed" flag to
        // false.
        notifyCurrentListAndSaveForOtherList(getCurrentStateBundle())
        listAndRefreshMap[currentList] = false
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        if(actionKey == "filterTicket"){
            // The request key is also the result key, so the filter screen's answer comes back to
            // onResultData as "filterTicket", carrying the current selections as its starting
            // data.
            navHandler?.startNavigation(ZPlatformNavigationData.invoke().setRequestKey(actionKey).passData(getBundle(actionKey)).build())
        }
    }

    override fun initialize(
        data: Bundle?,
        onSuccess: () -> Unit,
        onError: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        detailUIHandler: ZPlatformOnDetailUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(data, onSuccess, onError, detailUIHandler, navigationHandler)
        // When opened with a ticketId, the screen pushes the detail screen on top.
        // ticketNavToDetails makes this happen only on the first initialize, so a later initialize
        // with the same data does not open the detail again.
        if(data != null && data.getString("ticketId") != null){
            if(!ticketNavToDetails) {
                navHandler?.startNavigation(
                    ZPlatformNavigationData.invoke().passOn().add().setNavigationKey("ticketDetailScreen")
                        .passData(data).build()
                )
            }
            ticketNavToDetails = true
        }
        screenTitle = deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_myticket_title)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.container)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)
        onSuccess()
        // All three tabs start with no pending refresh. These keys are the only ones
        // changeListRefreshState will later flip, because it only visits keys already in the map.
        listAndRefreshMap["open"] = false
        listAndRefreshMap["closed"] = false
        listAndRefreshMap["onhold"] = false
        // This subscription lets onResultData receive "addTicketRes". That key reaches the final
        // else branch, where needRefresh=true marks every tab stale.
        navHandler?.subscribeForResult("addTicketRes")
    }

    override fun bindItems(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        items.forEach { viewData ->
            if (viewData.key == "zpFilter") {
                viewData.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_action_filter))
            }
        }
        return items
    }

    override fun bindTopNavigation(topNavigationData: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        super.bindTopNavigation(topNavigationData)
        topNavigationData.find { viewData ->
            viewData.key == "zpticketFilter"
        }?.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_action_filter))
        return topNavigationData
    }

    override fun getBundle(actionKey: String): Bundle {
        val bundle = super.getBundle(actionKey)
        // Search and language-chooser actions get the parent bundle unchanged; every other action
        // also carries the filter selections and the current tab's refresh flag.
        return if(actionKey != "zpsearch" && actionKey != "onLangChoserClick")
            getCurrentStateBundle(bundle)
        else bundle
    }

    private fun getCurrentStateBundle(bundle: Bundle?= null): Bundle {
        // When a bundle is passed in, the values are written into that same object and it is
        // returned.
        val currentBundle = bundle ?: Bundle()
        currentBundle.putString("deptId",selectedDeptId)
        currentBundle.putString("accountId",selectedAccountId)
        currentBundle.putString("accountName",selectedAccountName)
        currentBundle.putString("departmentName",selectedDeptName)
        currentBundle.putString("ticketType",selectedTicketType)
        // A tab key missing from the map yields false, as happens if this runs before initialize
        // fills the map.
        currentBundle.putBoolean("needRefresh",listAndRefreshMap[currentList] ?: false)
        return currentBundle
    }

    override fun onResultData(requestKey: String, bundle: Bundle?) {
        super.onResultData(requestKey, bundle)
        if (requestKey == "filterTicket"){
            var isTicketTypeOrDeptChanged = false
            // Only a change of department, account or ticket type triggers a refresh. A returned
            // name alone updates the label but reloads nothing.
            if (bundle?.getString("deptId") != null) {
                selectedDeptId = bundle.getString("deptId")?:""
                isTicketTypeOrDeptChanged = true
            }
            if (bundle?.getString("accountId") != null) {
                selectedAccountId = bundle.getString("accountId")?:""
                isTicketTypeOrDeptChanged = true
            }
            if (bundle?.getString("ticketType") != null) {
                selectedTicketType = bundle.getString("ticketType")?:""
                isTicketTypeOrDeptChanged = true
            }
            if (bundle?.getString("departmentName") != null) {
                selectedDeptName = bundle.getString("departmentName")
            }
            if (bundle?.getString("accountName") != null) {
                selectedAccountName = bundle.getString("accountName")
            }
            if(isTicketTypeOrDeptChanged){
                changeListRefreshState()
            }
        }else if(requestKey == "openTicketDetail"){
            // A result from the detail screen marks every tab stale but does not notify the
            // visible tab; each tab picks up the flag when it is next selected.
            if(bundle != null && bundle.getBoolean("needRefresh",false)) {
                changeListRefreshState(false)
            }
            return
        }else{
            if(bundle != null && bundle.getBoolean("needRefresh", false)){
                changeListRefreshState()
            }
        }
    }

    /**
     * With notifyCurrentList true, the visible tab is sent needRefresh=true at once. Its flag
     * stays true until the tab is selected again through onPageSelected.
     */
    private fun changeListRefreshState(notifyCurrentList :  Boolean = true) {
        listAndRefreshMap.forEach {
            listAndRefreshMap[it.key] = true
        }
        if(notifyCurrentList)
            notifyCurrentListAndSaveForOtherList(getCurrentStateBundle())
    }

    private fun notifyCurrentListAndSaveForOtherList(bundle: Bundle?) {
        // A null bundle is ignored; otherwise the result is published under the current tab key
        // ("open", "closed" or "onhold"), which is how each tab tells its results apart.
        bundle?:return
        navHandler?.setResult(currentList,bundle)
    }
}
