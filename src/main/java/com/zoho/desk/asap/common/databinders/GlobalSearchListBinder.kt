/*
 * Runs a paged search across several portal modules and binds each hit to a list row. The search
 * text arrives through onResultData on the ALL_ID subscription. A changed text clears the rows,
 * resets the offset and refreshes the UI, which then calls getZPlatformListData. That method
 * returns cached rows unless refreshing, otherwise it calls globalSearch for 50 rows at a time,
 * appends them to currentListData and enables load-more after a full page; a blank text shows a
 * "start search" empty state instead. Tapping a row stores its id and module fields in properties
 * that getBundle reads, so doPerform must set them before building the navigation.
 */
package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.os.Bundle
import com.google.gson.JsonObject
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.repositorys.DeskBaseAPIRepository
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.utils.DeskCommonUtil
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType
import java.util.HashMap

class GlobalSearchListBinder(c: Context) : ZDPortalListBinder(c) {

    /**
     * Read from the "globalSearchPages" bundle entry in initialize and sent as a comma-joined list
     * in each request.
     */
    var searchModules: ArrayList<String>? = null
    val apiRepository = DeskBaseAPIRepository.getInstance(context)
    var hasMore = false
    /**
     * This is the 1-based "from" value sent to the API; it grows by 50 after each full page and
     * returns to 1 when the search text changes.
     */
    var pageOffset = 1
    var recordId: String? = null
    var ticketNumber: String? = null
    var communityTopicSubject: String? = null
    var articleTitle: String? = null
    var categoryName: String? = null
    var module: String? = null

    /**
     * Matches the 50-row page size used in each request.
     */
    override fun getLoadMoreOffset(): Int {
        return 50
    }

    override fun getZPlatformListData(onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit, onFail: (ZPUIStateType) -> Unit, query: String?, isRefresh: Boolean) {
        // Cached rows are returned as they are unless this is a refresh. The same variable then
        // marks that a request was sent, so the empty "start search" state is shown only when no
        // search went out.
        var invalid = currentListData.isNotEmpty() && !isRefresh
        if(invalid) { onListSuccess(currentListData); return }

        searchString?.takeIf { it.isNotBlank() }?.let { searchKey ->
            noDataErrorImg = R.drawable.zdp_ic_error_search
            noDataErrorImgDark = R.drawable.zdp_ic_error_search_night
            noDataErrorHeaderRes = R.string.DeskPortal_errormsg_no_matching_results; noDataErrorDescRes = ""

            apiRepository.globalSearch(object : ZDPortalCallback.GlobalSearchCallback { // No I18N
                override fun onSearchCompleted(response: JsonObject?) {
                    // Ignore results of a search that has since been replaced
                    if(searchKey != searchString) return
                    val searchList = response?.get("data")?.asJsonArray

                    // An empty "data" array clears the earlier rows and shows noData. A missing
                    // array skips this check and ends as an empty success list.
                    if (searchList?.size() == 0) {
                        uiHandler?.clearData()
                        onFail(ZPUIStateType.noData)
                        return
                    }

                    // Only a full page counts as having more. For example, 50 rows fetched from 1
                    // moves the next "from" to 51, while 37 rows turns load-more off and leaves
                    // the offset unchanged.
                    hasMore = searchList?.size() == 50
                    if (hasMore) pageOffset += 50
                    val list = ArrayList<ZPlatformContentPatternData>()

                    searchList?.forEach {
                        (it as JsonObject?)?.let { item ->
                            list.add(ZPlatformContentPatternData(item.get("id")?.asString!!, item))
                        }
                    }
                    // currentListData gathers every page, while onListSuccess receives only the
                    // new page.
                    currentListData.addAll(list)
                    onListSuccess(list)
                    uiHandler?.enableLoadMore(hasMore)
                }

                override fun onException(error: ZDPortalException) {
                    invokeOnFail(onFail, error)
                }
            }, HashMap<String, String>().apply {
                put("from", "$pageOffset") //No I18N
                put("limit", "50") //No I18N
                // For example, the list ["tickets", "Solutions"] prints as "[tickets, Solutions]"
                // and is sent as "tickets,Solutions"; a null list gives "null".
                put("searchModule", searchModules.toString().removeSurrounding("[", "]").replace(" ", "")) //No I18N
                put("searchStr", searchKey) //No I18N
                put("locale", DeskCommonUtil.getInstance().getLanguage())
            })
            // Marks the request as sent so the empty-state block below is skipped.
            invalid = true
        }
        // Reached only when the search text is null or blank.
        if (!invalid) {
            noDataErrorHeaderRes = R.string.DeskPortal_errormsg_your_search_ends
            noDataErrorDescRes = deskCommonUtil.getString(context, R.string.DeskPortal_Label_start_search)
            noDataErrorImg = R.drawable.zdp_ic_start_search
            noDataErrorImgDark = R.drawable.zdp_ic_start_search_night
            uiHandler?.clearData()
            onFail(ZPUIStateType.noData) // No I18N
        }
    }

    override fun bindListItem(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        (data.data as JsonObject?)?.let {
            var subject = ""
            var date = ""
            var from = ""
            // The module decides which JSON fields fill subject and date. An unknown module leaves
            // all three empty, and a known module requires its fields to be present because
            // asString is called on them directly.
            when (it.get("module").asString) {
                "tickets" -> {// No I18N
                    subject = it.get("subject").asString; date = it.get("customerResponseTime").asString
                    from = deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_myticket_title)
                }
                "Community" -> { // No I18N
                    subject = it.get("subject").asString; date = it.get("createdTime").asString
                    from = deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_community_title)
                }
                "Solutions" -> { // No I18N
                    subject = it.get("title").asString; date = it.get("createdTime").asString
                    from = deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_helpcenter_title)
                }
            }
            for (field in items) {
                // Only subject, contactName and dueDate are filled; other keys hit continue and
                // keep their data. The date string goes through getDisplayTime and then
                // getFullDisplayDate.
                field.setData(
                    when (field.key) {
                        "subject" -> subject
                        "contactName" -> from
                        "dueDate" -> deskCommonUtil.getFullDisplayDate(context, deskCommonUtil.getDisplayTime(context, date))
                        else -> continue
                    }
                )
            }
        }
        return items
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        when (actionKey) {
            "openDetail" -> { // No I18N
                ((data as ZPlatformContentPatternData).data as JsonObject?)?.let {
                    // These values are stored as properties because getBundle, called inside each
                    // navigation below, reads them rather than the JSON.
                    recordId = it.get("id").asString
                    module = it.get("module").asString
                    when (module) {
                        "tickets" -> { // No I18N
                            ticketNumber = it.get("ticketNumber").asString
                            navHandler?.startNavigation(ZPlatformNavigationData.invoke().add()
                                .setNavigationKey("ticketDetailScreen").passData(getBundle(actionKey)).build())
                        }
                        "Community" -> { // No I18N
                            communityTopicSubject = it.get("subject").asString
                            navHandler?.startNavigation(ZPlatformNavigationData.invoke().add()
                                .setNavigationKey("communityTopicDetailScreen").passData(getBundle(actionKey)).build())
                        }
                        "Solutions" -> { // No I18N
                            // Solutions rows must carry a category object with a name, or this
                            // lookup throws.
                            articleTitle = it.get("title").asString; categoryName = it.get("category").asJsonObject.get("name").asString
                            navHandler?.startNavigation(ZPlatformNavigationData.invoke().add()
                                .setNavigationKey("kbArticleDetailScreen").passData(getBundle(actionKey)).build())
                        }
                    }
                }
            }
        }
    }

    override fun getBundle(actionKey: String): Bundle {
        return super.getBundle(actionKey).apply {
            // The extra keys are added only for openDetail. Community passes null for isLocked and
            // communityPermission, and every module gets isHideSideMenu set to true.
            if(actionKey == "openDetail") { // No I18N
                when (module) {
                    "tickets" -> { // No I18N
                        putString("ticketId", recordId); putString("ticketNumber", ticketNumber) //No I18N
                    }
                    "Community" -> { // No I18N
                        putString("communityTopicId", recordId); putString("topicSubject", communityTopicSubject) //No I18N
                        putString("isLocked", null); putString("communityPermission", null)
                    }
                    "Solutions" -> { //No I18N
                        putString("articleId", recordId); putString("categoryName", categoryName) //No I18N
                        putString("articleTitle", articleTitle) //No I18N
                    }
                }; putBoolean("isHideSideMenu", true)
            }
        }
    }

    override fun initialize(bundle: Bundle?, onSuccess: () -> Unit, onFail: (ZPUIStateType) -> Unit, listUIHandler: ZPlatformOnListUIHandler, navigationHandler: ZPlatformOnNavigationHandler) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        searchModules = bundle?.getStringArrayList("globalSearchPages")
        // This subscription is what delivers the search text to onResultData.
        navHandler?.subscribeForResult(ZDPCommonConstants.ALL_ID) // No I18N
        uiHandler?.renderSegmentUI(ZPSegmentType.listItem)
        // Success is reported at once; rows load later when getZPlatformListData is called.
        onSuccess()
    }

    override fun onResultData(requestKey: String, bundle: Bundle?) {
        super.onResultData(requestKey, bundle)
        if (requestKey == ZDPCommonConstants.ALL_ID && bundle != null) {
            // Repeating the same text is ignored. A new text clears the cache and resets the
            // offset before refresh, so the next getZPlatformListData finds no cached rows and
            // fetches from 1.
            bundle.getString("searchString")?.takeIf { it != searchString }?.let { // No I18N
                searchString = it; currentListData.clear(); pageOffset = 1
                this.uiHandler?.refresh()
            }
        }
    }

}
