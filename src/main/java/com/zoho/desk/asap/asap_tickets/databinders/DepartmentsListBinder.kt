/*
 * Loads departments into a chooser list and passes the picked department on to the ticket layout
 * screen. getZPlatformListData fetches departments once into totalList, then serves later calls
 * from that cache or filters it locally by the search text; when exactly one department comes back
 * it is selected and the chooser is skipped. doPerform records the tapped department and getBundle
 * writes its id and name into the outgoing bundle. onResultData handles results subscribed in
 * initialize; a "layoutPassOnRes" result must set layoutPassedOn before a back-stack resume result
 * can call resumeFromBackStack.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.entities.DepartmentEntity
import com.zoho.desk.asap.asap_tickets.repositorys.TicketsRepository
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

internal class DepartmentsListBinder(con: Context) : TicketChooserListBinder(con) {

    private var apiRepository: TicketsRepository = TicketUtil.getInstance().getAPIRepoInstance(c)

    /**
     * Set by doPerform on every action or by the single-department path; read by getBundle. It
     * stays null until one of them runs.
     */
    private var selectedDepartment: DepartmentEntity? = null
    /**
     * Becomes true only through a "layoutPassOnRes" result and is never reset here, so once set it
     * allows every later back-stack resume.
     */
    private var layoutPassedOn = false
    var con: Context = con

    /**
     * Search actions get the parent bundle unchanged; every other action also gets the selected
     * department's id and title, or nothing extra if none is selected.
     */
    override fun getBundle(actionKey: String): Bundle {
        val bundle = super.getBundle(actionKey)
        if (actionKey != "zpsearch") {
            selectedDepartment?.apply {
                bundle.putString("departmentId", id)
                bundle.putString("departmentName", title)
            }
        }
        return bundle
    }

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        nextToken: String?,
        offset: Boolean
    ) {
        // oldListData is rebuilt on each call from the previous currentListData before
        // currentListData is replaced, so it holds the list shown just before this load.
        oldListData.clear()
        // Once departments are cached and no search text is set, the cached list is returned
        // without another network call.
        if (!totalList.isEmpty() && searchString.isNullOrBlank()) {
            oldListData.addAll(currentListData)
            currentListData.clear()
            currentListData.addAll(totalList)
            onListSuccess.invoke(totalList)
            return
        }
        // A non-blank search never calls the API; it filters only what is already in totalList, so
        // an empty cache gives no matches.
        if (!searchString.isNullOrBlank()) {
            // The empty-state visuals switch to "no matching results" before filtering, so an
            // empty filter result shows the search error instead of the default one.
            noDataErrorImg = com.zoho.desk.asap.common.R.drawable.zdp_ic_error_search
            noDataErrorImgDark = com.zoho.desk.asap.common.R.drawable.zdp_ic_error_search_night
            noDataErrorHeaderRes = com.zoho.desk.asap.common.R.string.DeskPortal_errormsg_no_matching_results
            noDataErrorDescRes = ""
            // Case-insensitive match on name or description, where a null entity or field counts
            // as no match; for example, "bill" matches a department named "Billing".
            totalList.filterTo(ArrayList()) {
                (it.data as? DepartmentEntity)?.name?.contains(
                    searchString!!,
                    true
                ) ?: false || (it.data as? DepartmentEntity)?.description?.contains(
                    searchString!!,
                    true
                ) ?: false
            }.apply {
                if (isNotEmpty()) {
                    oldListData.addAll(currentListData)
                    currentListData.clear()
                    currentListData.addAll(this)
                    onListSuccess.invoke(this)
                } else {
                    // Code 104 reports an empty search result through the shared failure path.
                    invokeOnFail(
                        onFail,
                        ZDPortalException(104, "No data"),
                        false
                    )
                }
            }
            return
        }
        apiRepository.fetchDepartments({ departments ->
            val listData = arrayListOf<ZPlatformContentPatternData>()
            departments.forEach {
                // A department with a null id is skipped by return@forEach, which leaves only that
                // element out and keeps the loop going.
                listData.add(
                    ZPlatformContentPatternData(
                        it.id ?: return@forEach,
                        it
                    )
                )
            }
            // The full fetched list replaces the cache that later searches and repeat loads read
            // from.
            totalList.clear()
            totalList.addAll(listData)
            // A single department skips the chooser and opens its layout screen directly.
            if (listData.size == 1) {
                // The cast relies on the pattern data holding the fetched department object
                // itself.
                selectedDepartment = listData[0].data as DepartmentEntity
                val bundle = getBundle("onListItemClick")
                // finishCurrentScreen closes this chooser, so going back does not return to a
                // one-item list.
                bundle.putBoolean("isDeptFinished", true)
                navHandler?.startNavigation(
                    ZPlatformNavigationData()
                        .passOn().add().passData(bundle).finishCurrentScreen()
                        .setNavigationKey("ticketLayoutScreen").build()
                )
            } else {
                // Runs only on the first multi-department load: search is offered only above five
                // departments (six enables it, five does not), and the top bar is re-rendered to
                // reflect that.
                if (!isDataLoaded) {
                    searchAllowed = listData.size > 5
                    isDataLoaded = true
                    uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
                }
                oldListData.addAll(currentListData)
                currentListData.clear()
                currentListData.addAll(listData)
                onListSuccess.invoke(listData)
            }
        }, {
            // Fetch failures go to the parent's check-and-fail handling instead of being reported
            // directly.
            checkDataAndInvokeOnFail(onFail, it)
        })
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        list: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        // Every view key falls back to null values when the item is not a DepartmentEntity; keys
        // not listed below are left untouched.
        val data = data.data as? DepartmentEntity
        list.forEach {
            when (it.key) {
                "zptitle" -> {
                    it.setData(data?.title)
                }
                "zplogoimage" -> {
                    it.setImageData(
                        deskCommonUtil.getPlaceHolderText(data?.title),
                        null, data?.imageUrl
                    )
                }
                "zpcontent" -> {
                    it.setData(data?.description)
                    // The description view is hidden when the text is null or empty.
                    it.isHide = TextUtils.isEmpty(data?.description)
                }
                "zplayoutcount" -> {
                    // The layout count is passed as text together with single and plural form
                    // resources, and deskCommonUtil builds the label from them.
                    it.setData(
                        deskCommonUtil.getString(
                            context,
                            R.string.DeskPortal_Ticket_Label_Forms_single,
                            R.string.DeskPortal_Ticket_Label_Forms,
                            R.string.DeskPortal_Ticket_Label_Forms_single,
                            data?.layoutCount.toString()
                        )
                    )
                }
                "zpSubmitButton" -> {
                    it.setData(
                        deskCommonUtil.getString(
                            c, R.string.DeskPortal_Dashboard_addticket_title
                        )
                    )
                }
            }
        }
        return list
    }

    /**
     * Each key handled here matches a key subscribed in initialize; the parent sees every result
     * first.
     */
    override fun onResultData(requestKey: String, value: Bundle?) {
        super.onResultData(requestKey, value)
        when (requestKey) {
            "resumeFromBackStackDepartment" -> {
                if (value != null) {
                    // Resuming happens only after the layout screen has reported a pass-on, so an
                    // ordinary back navigation does nothing here.
                    val resumed = value.getBoolean("resumeFromBackStack")
                    if (resumed && layoutPassedOn) {
                        resumeFromBackStack()
                    }
                }
            }
            "layoutPassOnRes" -> {
                // Only a true result updates the flag.
                if (value != null && value.getBoolean("layoutPassOnRes")) {
                    layoutPassedOn = true
                }
            }
            "addTicketResDept" -> {
                // Any non-null bundle sets needToCloseForm; its contents are not read.
                if (value != null) {
                    needToCloseForm = true
                }
            }
        }
    }

    override fun initialize(
        data: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(data, onSuccess, onFail, listUIHandler, navigationHandler)
        // Success is reported before the titles are set and before any department data loads; the
        // list itself comes later through getZPlatformListData.
        onSuccess.invoke()
        screenTitle = 
            deskCommonUtil.getString(
                context,
                R.string.DeskPortal_Dashboard_addticket_title
            )
        
        chooseTitle = 
            deskCommonUtil.getString(
                context,
                R.string.DeskPortal_Ticket_Label_choose_dept
            )
        
        // These keys have to match the ones handled in onResultData, or those results never
        // arrive.
        navHandler?.subscribeForResult("resumeFromBackStackDepartment")
        navHandler?.subscribeForResult("layoutPassOnRes")
        navHandler?.subscribeForResult("addTicketResDept")

        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)
    }

    override fun doPerform(
        actionKey: String,
        actionData: ZPlatformPatternData?
    ) {
        super.doPerform(actionKey, actionData)
        // Overwritten on every action: anything that is not department content, including search,
        // clears the selection to null.
        selectedDepartment =
            (actionData as? ZPlatformContentPatternData)?.data as? DepartmentEntity
        if (actionKey == "onListItemClick") {
            // Unlike the single-department path, this navigation does not finish the current
            // screen, so the chooser remains available to return to.
            navHandler?.startNavigation(
                ZPlatformNavigationData().add().passData(
                    getBundle(actionKey)
                ).build()
            )
        }
    }

    override fun retryAction() {
        super.retryAction()
        // Refreshes the list UI after the parent's retry handling.
        uiHandler?.refresh()
    }

}
