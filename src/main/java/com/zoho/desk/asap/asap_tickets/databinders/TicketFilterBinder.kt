/*
 * Builds and runs a filter screen for the tickets list, with department and account picklists and
 * a choice of ticket type, and returns the chosen values to the screen that opened it. initialize
 * seeds the selection from the incoming bundle, then getZPlatformListData fetches departments and
 * accounts in parallel and builds the rows once both finish. Each row is kept in viewDataMap by
 * its uniqueId, so that clicks and lookup results can change the shared selection fields and
 * redraw only the rows they affect. Pressing done packs the current selection into a bundle and
 * finishes with it.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import com.zoho.desk.asap.api.response.ASAPAccount
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.entities.DepartmentEntity
import com.zoho.desk.asap.asap_tickets.repositorys.TicketsRepository
import com.zoho.desk.asap.asap_tickets.utils.FieldProperty
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

/**
 * Rows use string ids: "1002" is the department picklist, "1003" the account picklist, TICKETS_ID
 * the section header, and "1101", "1102" and "1103" the my, team and CC ticket cells.
 */
class TicketFilterBinder(var c: Context) : ZDPortalListBinder(c, ZDPCommonConstants.TICKETS_ID) {

    private val TICKETS_ID = "1001"
    private var apiRepository: TicketsRepository = TicketUtil.getInstance().getAPIRepoInstance(c)
    /**
     * Starts as the id of the my-tickets row, so that row shows as selected unless the opening
     * bundle passes another ticketType.
     */
    private var selectedTicketType = "1101"
    /**
     * Maps each built row's uniqueId to its pattern object, so that later code can pass the same
     * instance to uiHandler.updateData; it is rebuilt on every list load.
     */
    private var viewDataMap: HashMap<String, ZPlatformContentPatternData> = hashMapOf()
    private var deptList: ArrayList<DepartmentEntity> = arrayListOf()
    private var accountsList: ArrayList<ASAPAccount> = arrayListOf()
    private var currentAccountId: String = "201"
    private var currentDepartmentId: String = "101"
    private var currentAccountsName: String = deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Label_all_account)
    private var currentDepartmentName: String = deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Label_all_dept)

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        query: String?,
        showLoader: Boolean
    ) {
        // Clears the map so it holds only the rows of this build and keeps no entries from a
        // previous load.
        viewDataMap.clear()
        val dispatcherGroup = ASAPDispatcherGroup()

        // Departments are fetched only when no department id is stored in prefs; otherwise
        // deptList stays as it was and the department row is usually left out.
        if(TextUtils.isEmpty(prefUtil.departmentId)) {
            fetchDepartments(dispatcherGroup)
        }
        fetchAccounts(dispatcherGroup)

        // Builds the filter list once the departments and accounts requests have finished
        dispatcherGroup.notify {
            val itemList: ArrayList<ZPlatformContentPatternData> = arrayListOf()

            // A department picklist appears only with two or more departments, since with one
            // department there is nothing to choose.
            if(deptList.isNotEmpty() && deptList.size > 1) {
                var deptFilterdata = FieldProperty(null, currentDepartmentName, deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Label_dept), false)
                var filterData = ZPlatformContentPatternData("1002", deptFilterdata, "Picklist")
                itemList.add(filterData)

               viewDataMap["1002"] = filterData
            }

            if(accountsList.isNotEmpty()) {
                val accountFilterdata = FieldProperty(null, currentAccountsName, deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Label_account), false)
                val accountFilterData = ZPlatformContentPatternData("1003", accountFilterdata, "Picklist")
                itemList.add(accountFilterData)

                viewDataMap["1003"] = accountFilterData
            }

            // The ticket-type section (header plus my-tickets cell) is added when either team or
            // CC tickets are enabled, and each of those two cells is then added only when its own
            // flag is set.
            if(prefUtil.isAccountsTicketsEnabled || prefUtil.isCCTicketsEnabled) {
                val filterData2 = ZPlatformContentPatternData(TICKETS_ID, deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Label_tickets), "filterHeaderCell")

                viewDataMap[TICKETS_ID] = filterData2
                itemList.add(filterData2)

                val myTicketFilter = ZPlatformContentPatternData("1101", deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_myticket_title), "filterCell")
                itemList.add(myTicketFilter)

                viewDataMap["1101"] = myTicketFilter

                if (prefUtil.isAccountsTicketsEnabled) {
                    val teamTicketsfilter = ZPlatformContentPatternData("1102", deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Label_team_tickets), "filterCell")
                    itemList.add(teamTicketsfilter)

                    viewDataMap["1102"] = teamTicketsfilter
                }

                if (prefUtil.isCCTicketsEnabled) {
                    val ccTicketfilter = ZPlatformContentPatternData("1103", deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Label_cc_tickets), "filterCell")
                    itemList.add(ccTicketfilter)

                    viewDataMap["1103"] = ccTicketfilter
                }
            }

            onListSuccess(itemList)
        }
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)

        // Every key is optional: a missing key or a null bundle keeps the default set in the field
        // initialisers.
        val selectedDeptId = bundle?.getString("deptId")
        if(selectedDeptId != null) {
            currentDepartmentId = selectedDeptId
        }

        val accountId = bundle?.getString("accountId")
        if(accountId != null) {
            currentAccountId = accountId
        }

        val selectedAccountName = bundle?.getString("accountName")
        if(selectedAccountName != null) {
            currentAccountsName = selectedAccountName
        }

        val selectedDeptName = bundle?.getString("departmentName")
        if(selectedDeptName != null) {
            currentDepartmentName = selectedDeptName
        }

        val ticketType = bundle?.getString("ticketType")
        if(ticketType != null) {
            selectedTicketType = ticketType
        }

        // Success is reported before the title is set and the top bar, list and bottom bar
        // segments are asked to render.
        onSuccess()

        screenTitle = deskCommonUtil.getString(context, R.string.DeskPortal_Label_filters)

        uiHandler?.renderSegmentUI(ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPSegmentType.listItem)
        uiHandler?.renderSegmentUI(ZPSegmentType.bottomNavigationBar)
    }

    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        super.bindTopNavigation(items)
        // Only the item keyed "zpdone" gets its text; all other top-bar items are left as the
        // superclass bound them.
        items.find {
            it.key == "zpdone"
        }?.apply {
            setData(deskCommonUtil.getString(context, R.string.DeskPortal_Options_done))
        }

        return items
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        // A row's data is either a plain String (header and ticket-type cells) or a FieldProperty
        // (picklists), so each of title and details is empty or null for the other kind.
        val actionInfo = data.uniqueId
        val title = (data.data) as? String ?: ""
        val details = (data.data) as? FieldProperty

        items.forEach {
            when (it.key) {
                "filterCell" -> {
                    // A ticket-type cell takes the theme's selector colour when its id equals
                    // selectedTicketType and the normal item background otherwise.
                    it.dataColor = if (selectedTicketType == actionInfo) deskCommonUtil.getCurrentThemeBuilder().listSelector else deskCommonUtil.getCurrentThemeBuilder().itemBackground
                }

                "zpediticon" -> {
                    it.setImageData(null,deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_down_arrow))
                }

                "zpTickIcon" -> {
                    // The tick is hidden first and shown only on the selected row, so a row that
                    // loses the selection clears its tick when it is redrawn.
                    it.isHide = true
                    if(selectedTicketType == actionInfo) {
                        it.setImageData(null,deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_select))?.isHide = false
                    }
                }

                "zpDepartmentFilterLabel" -> {
                    it.setData(details?.label)
                }

                "zplabel" -> {
                    it.setData(title)
                }


                "zpFilterTitle" -> {
                    it.setData(title)
                }

                "zpeditfield" -> {
                    // The picklist's current value, such as the chosen account name, shows in the
                    // edit field; onResultData updates it after a lookup.
                    it.setData(details?.value)
                }
            }
        }
        return items
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        when(actionKey) {
            "doneSelection" -> {
                val filterResult = Bundle()
                filterResult.putString("deptId", currentDepartmentId)
                filterResult.putString("ticketType", selectedTicketType)
                filterResult.putString("accountId", currentAccountId)
                filterResult.putString("departmentName", currentDepartmentName)
                filterResult.putString("accountName", currentAccountsName)
                navHandler?.setResultAndFinish(reqKey, filterResult)
            }

            "onDepartmentFilterClick" -> {
                // Only the old and new ticket-type rows are redrawn. For example, with "1101"
                // selected, clicking "1102" sets old to "1101" and new to "1102", and redrawing
                // both moves the highlight and tick.
                var oldFilterType = selectedTicketType
                var newFilterType = "1103"

                when(data?.uniqueId) {
                    "1101" -> {
                        oldFilterType = selectedTicketType
                        newFilterType = "1101"
                        selectedTicketType = newFilterType
                    }

                    "1102" -> {
                        oldFilterType = selectedTicketType
                        newFilterType = "1102"
                        selectedTicketType = newFilterType

                    }

                    "1103" -> {
                        oldFilterType = selectedTicketType
                        newFilterType = "1103"
                        selectedTicketType = newFilterType
                    }

                    else -> {
                        // Any other uniqueId leaves the selection unchanged and points new at the
                        // old row, so the same row is just redrawn. The initial "1103" is replaced
                        // in every branch.
                        newFilterType = oldFilterType
                    }
                }
                // If a row was never built, for example because its flag is off, the map has no
                // entry and that redraw is skipped.
                val oldContentPattern = viewDataMap[oldFilterType]
                if (oldContentPattern !=  null) {
                    uiHandler?.updateData(oldContentPattern)
                }

                val newContentPattern = viewDataMap[newFilterType]
                if (newContentPattern !=  null) {
                    uiHandler?.updateData(newContentPattern)
                }
            }

            "openLookup" -> {
                val uniqueId = data?.uniqueId
                if(uniqueId != null) {
                    // The row's uniqueId becomes the request key, so the lookup's answer comes
                    // back to onResultData as "1002" or "1003".
                    navHandler?.startNavigation(ZPlatformNavigationData.invoke().setRequestKey(uniqueId).add().passData(getBundle(actionKey, data)).build())
                }
            }
        }
    }

    override fun onResultData(requestKey: String, bundle: Bundle?) {
        super.onResultData(requestKey, bundle)
        // The lookup sends back the picked name and id. The name is copied into the row's
        // FieldProperty so the redraw shows it, and the id is kept for the done bundle.
        if(requestKey == "1003") {
            val selectedVal = bundle?.getString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_VAL)
            if(selectedVal != null) {
                currentAccountsName = selectedVal
            }

            val selectedId = bundle?.getString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_ID)
            if(selectedId != null) {
                currentAccountId = selectedId
            }

            val oldContentPattern = viewDataMap["1003"]
            val filterDatePicker = oldContentPattern?.data as? FieldProperty
            filterDatePicker?.apply {
                value =  currentAccountsName
            }

            // If the row was not built, only the stored id and name change and nothing is redrawn.
            if (oldContentPattern !=  null) {
                uiHandler?.updateData(oldContentPattern)
            }

        } else if(requestKey == "1002") {
            val selectedVal = bundle?.getString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_VAL)
            if(selectedVal != null) {
                currentDepartmentName = selectedVal
            }

            val selectedId = bundle?.getString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_ID)
            if(selectedId != null) {
                currentDepartmentId = selectedId
            }

            val oldContentPattern = viewDataMap["1002"]
            val filterDatePicker = oldContentPattern?.data as? FieldProperty
            filterDatePicker?.apply {
                value =  currentDepartmentName
            }
            if (oldContentPattern !=  null) {
                uiHandler?.updateData(oldContentPattern)
            }

        }
    }

    /**
     * Builds the arguments for the lookup screen, using the tapped picklist's label as its title.
     * Only the account and department rows get a reqKey, field name and preselected id; other ids
     * get just the common flags.
     */
    private fun getBundle(actionkey: String, data: ZPlatformPatternData?): Bundle {

        val bundle = Bundle()
        val details = (data as? ZPlatformContentPatternData)?.data as? FieldProperty
        bundle.putString("screenTitle",  details?.label)
        bundle.putBoolean("isLookup",true)
        bundle.putBoolean("123001",true)

        val uniqueId = data?.uniqueId

        if(uniqueId == "1003") {
            bundle.putString("reqKey", "1003")
            bundle.putString("selectedId",  currentAccountId)
            bundle.putString("fieldApiName",  "accountId")
        } else if(uniqueId == "1002") {
            bundle.putString("reqKey", "1002")
            bundle.putString("fieldApiName",  "departmentId")
            bundle.putString("selectedId",  currentDepartmentId)
        }

        return bundle
    }

    private fun fetchDepartments(dispatchergroup: ASAPDispatcherGroup) {
        // Enters the group before the request starts. Both the success and failure callbacks
        // leave, so a failed fetch still lets notify build the list, just without the department
        // row.
        dispatchergroup.enter()
        apiRepository.fetchDepartments({ data ->
            deptList.clear()
            deptList.addAll(data)
            dispatchergroup.leave()

        }, {
            dispatchergroup.leave()
        })

    }

    private fun fetchAccounts(dispatchergroup: ASAPDispatcherGroup) {
        // Unlike departments, accounts are requested on every list load, and only a success
        // callback is given here.
        dispatchergroup.enter()
        apiRepository.fetchAccounts(1, 50, null) { result ->
            accountsList.addAll(result)
            dispatchergroup.leave()
        }

    }
}
