/*
 * Supplies the ticket-layout chooser list for one department and sends the picked layout on to the
 * ticket property editor screen. The department values arrive in initialize, and the list is then
 * loaded from the repository's per-department layout cache or, on a cache miss, from the portal
 * API. Search text filters the already loaded layouts locally, while totalList, currentListData
 * and oldListData hold the full, shown and previous lists. If exactly one layout comes back, it is
 * selected automatically and this screen finishes without showing the list.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.api.ZDPortalAPI
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.Layout
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.repositorys.LayoutsCallback
import com.zoho.desk.asap.asap_tickets.repositorys.TicketsRepository
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

class LayoutsListBinder(var con:Context) :TicketChooserListBinder(con){

    /**
     * Repository whose layoutsCache is checked before any layout API request is made.
     */
    private var apiRepository: TicketsRepository =TicketUtil.getInstance().getAPIRepoInstance(c)
    /**
     * Stays "-1" unless the incoming bundle has a departmentId, and is used both as the cache key
     * and as the API parameter.
     */
    private var departmentId="-1"
    /**
     * Set by doPerform and by auto-selection, and getBundle adds layout fields only while this is
     * non-null.
     */
    private var selectedLayout:Layout?=null
    private var departmentName:String?=null
    private var isDeptFinished:Boolean=false

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        query: String?,
        refresh: Boolean
    ) {
        // Each branch below first copies the shown list into oldListData and then replaces
        // currentListData, so the previous list is kept next to the new one.
        oldListData.clear()
        // With layouts already loaded and no search text, the full list is served again without a
        // request, for example after the search box is cleared.
        if(totalList.isNotEmpty() && searchString.isNullOrBlank()){
            oldListData.addAll(currentListData)
            currentListData.clear()
            currentListData.addAll(totalList)
            onListSuccess(totalList)
            return
        }
        // Search works only on totalList and matches the name or the description, ignoring case,
        // so "bug" matches a layout named "Bug Report".
        if (!searchString.isNullOrBlank()) {
            noDataErrorImg = com.zoho.desk.asap.common.R.drawable.zdp_ic_error_search
            noDataErrorImgDark = com.zoho.desk.asap.common.R.drawable.zdp_ic_error_search_night
            noDataErrorHeaderRes = com.zoho.desk.asap.common.R.string.DeskPortal_errormsg_no_matching_results
            // The search no-data state shows a header but an empty description.
            val searchStr = ""
            noDataErrorDescRes = searchStr
            val searchResult = totalList.filter {
                val layout=it.data as? Layout
                layout?.layoutName?.contains(searchString!!, ignoreCase = true) == true
                || layout?.layoutDesc?.contains(searchString!!,ignoreCase = true)==true
            }
            if (searchResult.isNotEmpty()) {
                oldListData.addAll(currentListData)
                currentListData.clear()
                currentListData.addAll(searchResult)
                onListSuccess(searchResult as ArrayList<ZPlatformContentPatternData>)
            } else {
                // No match is reported through the failure path instead of an empty list.
                invokeOnFail(onFail, ZDPortalException(104, "No data"),false)
            }
        }else {
            // Shared by the cache path and the API callback: it wraps each layout with its id as
            // the pattern key and replaces totalList.
            val onLoaded: (ArrayList<Layout>) -> Unit = { it ->
                val newList= ArrayList<ZPlatformContentPatternData>()
                it.forEach { layout->
                    newList.add(ZPlatformContentPatternData(layout.id,layout))
                }
                totalList.clear()
                totalList.addAll(newList)
                // A single layout is chosen without showing the list
                if(newList.size == 1) {

                    // Before leaving, it posts "layoutPassOnRes" with a true flag to any
                    // subscriber of that key.
                    navHandler?.apply {
                        val bundle= Bundle()
                        bundle.putBoolean("layoutPassOnRes", true)
                        setResult("layoutPassOnRes",bundle)
                    }
                    selectedLayout=it[0]
                    // The bundle is built after selectedLayout is set, so it carries the layout
                    // name and id, and it is marked with isLayoutFinished.
                    val bundle=getBundle("onListItemClick")
                    bundle.putBoolean("isLayoutFinished", true)
                    navHandler?.apply {
                        // finishCurrentScreen closes this chooser, so with one layout the user
                        // goes straight to the editor.
                        val navigationData= ZPlatformNavigationData.invoke().passOn()
                            .passData(bundle).add().finishCurrentScreen()
                            .setNavigationKey("ticketPropertyEditorScreen").build()
                        this.startNavigation(navigationData)
                    }
                }else{
                    // Runs on the first load only: search is allowed when there are 6 or more
                    // layouts, and the top bar is redrawn so it reflects that.
                    if (!isDataLoaded) {
                        searchAllowed = newList.size > 5
                        isDataLoaded = true
                        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
                    }
                    oldListData.addAll(currentListData)
                    currentListData.clear()
                    currentListData.addAll(newList)
                    onListSuccess(newList)
                }
            }
            val onError: (ZDPortalException) -> Unit = { it ->
                checkDataAndInvokeOnFail(onFail, it)
            }
            // An empty cached list counts as a miss and leads to a fresh request.
            val cache=apiRepository.layoutsCache[departmentId]

            if (cache != null&&cache.isNotEmpty()) {
                onLoaded(cache)
            }else{
                val params = HashMap<String, String>().also {
                    it["departmentId"] = departmentId
                }
                // departmentId is sent both as a request parameter and to the callback, together
                // with onLoaded and onError.
                ZDPortalAPI.getLayouts(
                    LayoutsCallback(
                        apiRepository,
                        departmentId,
                        onLoaded,
                        onError
                    ), params
                )
            }
        }
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        // A safe cast, so data that is not a Layout leaves every bound value null.
        val layout = data.data as? Layout
        items.forEach {
            it.apply {
                when (it.key) {
                    "zptitle" -> it.setData(layout?.layoutName)
                    "zplogoimage" -> it.setImageData(deskCommonUtil.getPlaceHolderText(layout?.layoutName), photoURL = layout?.photoURL)
                    "zpSubmitButton" ->{it.setData(deskCommonUtil.getString(c,R.string.DeskPortal_Dashboard_addticket_title))}
                    "zpcontent" -> {it.setData(layout?.layoutDesc)
                        // The content view is hidden only for a blank description, and a null
                        // description gives false, so it stays visible.
                        val visibility= layout?.layoutDesc?.isBlank()==true
                        it.isHide = visibility
                    }
                }
            }
        }
        return items
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        // The base handling runs first, then selectedLayout is replaced for every action key, and
        // it becomes null when the data is not a Layout.
        super.doPerform(actionKey, data)
        val contentData = data as? ZPlatformContentPatternData
        val layout = contentData?.data as? Layout
        selectedLayout=layout
        when (actionKey) {
            "onListItemClick" -> {
                navHandler?.startNavigation(
                    ZPlatformNavigationData.invoke().add()
                        .setNavigationKey("ticketPropertyEditorScreen").passData(getBundle(actionKey)).build()
                )
            }

        }
    }
    override fun getBundle(actionKey: String): Bundle {
        // Department id and isDeptFinished are always added, while layout fields are added only
        // once a layout is selected.
        val bundle=super.getBundle(actionKey)
        bundle.putString("departmentId",departmentId)
        bundle.putBoolean("isDeptFinished",isDeptFinished)

        selectedLayout?.let{
            // departmentName is forwarded only along with a selected layout.
            bundle.putString("departmentName",departmentName)
            bundle.putString("layoutName", it.layoutName)
            bundle.putString("layoutId", it.id)
        }
        return bundle
    }

    override fun initialize(
        data: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(data, onSuccess, onFail, listUIHandler, navigationHandler)
        // Both values keep their defaults when the bundle lacks the key.
        data?.getString("departmentId")?.let {
            departmentId=it
        }
        data?.getBoolean("isDeptFinished",false)?.let {
            isDeptFinished=it
        }
        departmentName=data?.getString("departmentName","")
        onSuccess()
        val title = deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_addticket_title)
        screenTitle = title
        val heading=deskCommonUtil.getString(context,R.string.DeskPortal_Ticket_Label_choose_layout)
        chooseTitle = heading
        // The two keys subscribed to here are the ones handled in onResultData.
        navHandler?.subscribeForResult("resumeFromBackStackLayout")
        navHandler?.subscribeForResult("addTicketResLayout")
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)

    }
    override fun onResultData(requestKey: String, value: Bundle?) {
        super.onResultData(requestKey, value)
        when(requestKey){
            "addTicketResLayout"->{
                value?.let {
                    // Any non-null result for this key sets needToCloseForm, whatever the bundle
                    // contains.
                    needToCloseForm = true
                }
            }
            "resumeFromBackStackLayout" ->{
                value?.let {
                    // The back-stack resume runs only when the bundle's flag is true.
                    if(value.getBoolean("resumeFromBackStack")==true){
                        resumeFromBackStack()
                    }
                }
            }
        }
    }

    override fun retryAction() {
        super.retryAction()
        // After the base retry, the UI is refreshed so the list is requested again.
        uiHandler?.refresh()
    }
}
