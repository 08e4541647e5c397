/*
 * Drives a tabbed search screen: a search field in the top navigation bar above a pager with one
 * page per available module, plus an optional combined first page. getZPlatformHeaderData builds
 * the page list once, and getZPlatformViewPagerData hands that same list to the pager. tabIds is
 * filled in step with pageContents, so a pager position maps to the module id that receives the
 * search string. Both typing and changing page go through loadResultsDelayed, which sends the
 * current text to the selected page through the navigation handler. onTextChange and doPerform use
 * views that are only captured in bindTopNavigation, so that binding must happen first.
 */
package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPageContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GlobalSearchBinder(val c: Context) : ZDPortalDetailsBinder(c) {

    private var searchString: String? = null
    /**
     * Stays null until onPageSelected runs; until then bindItems uses the position of
     * currentModule in tabIds instead.
     */
    private var pageIndex: Int? = null
    private var currentModule: String? = null
    private var kbCategoryId: String? = null
    private var communityCategoryId: String? = null
    private lateinit var searchField: ZPlatformViewData
    private lateinit var clearIconView: ZPlatformViewData
    /**
     * These are the page ids given to ZPlatformPageContentPatternData; results are routed by the
     * ZDPCommonConstants module ids held in tabIds, not by these.
     */
    private val allTabId = "101"
    private val kbTabId = "102"
    private val communityTabId = "103"
    private val ticketsTabId = "104"

    private val tabIds = ArrayList<String>()
    private val pageContents = ArrayList<ZPlatformPageContentPatternData>()


    // After the delay, passes the current search string to the page of the selected tab.
    private fun loadResultsDelayed(delayMs: Long) {
        // Each call creates its own scope and Job, so every launch here runs independently of
        // earlier ones.
        val scope = CoroutineScope(Dispatchers.Default + Job())
        scope.launch {
            delay(delayMs)
            // Nothing is sent before the pages are built or before any page has been selected.
            if (tabIds.isNotEmpty() && pageIndex != null) {
                val data = Bundle()
                data.putString("searchString", searchString)
                // Maps the pager position to a module id; with tabIds [ALL_ID, KB_ID,
                // COMMUNITY_ID, TICKETS_ID], position 2 sends to COMMUNITY_ID.
                val tabId = tabIds[pageIndex!!]
                // The delay runs on Dispatchers.Default, but setResult is called on the main
                // thread.
                withContext(Dispatchers.Main) {
                    navHandler?.setResult(tabId, data)
                }
            }
        }
    }


    override fun bindItems(
        data: ZPlatformContentPatternData,
        items: java.util.ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {

        // Chooses the page to show; e.g. with tabIds [ALL_ID, KB_ID, TICKETS_ID] and currentModule
        // TICKETS_ID, page 2 is shown, while a module missing from the list gives -1.
        items.find { it.key == "global-TabViewPagingLayout" }?.setData(
            null, null, pageIndex ?: tabIds.indexOf(currentModule)
        )

        return items
    }

    override fun bindTopNavigation(items: java.util.ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        super.bindTopNavigation(items)
        items.forEach {
            it.apply {
                when (key) {
                    "zpsearcheditfield" -> {
                        // Kept so the clearSearch action can empty this field later.
                        searchField = it
                        uiHandler?.requestFocusItemUI(key)
                        val dummy = deskCommonUtil.getString(
                            c,
                            R.string.DeskPortal_Options_search
                        )

                        // Rebinding restores the text already typed; the localized search label is
                        // passed as the second value.
                        val textValue = searchString ?: ""

                        setData(textValue, dummy)
                    }

                    "zpclearicon" -> {
                        // The clear icon is hidden whenever there is no text, or only whitespace.
                        isHide = searchString.isNullOrBlank()
                        clearIconView = it
                        setImageData(
                            null, deskCommonUtil.getDrawable(
                                context,
                                R.drawable.zdp_ic_close
                            )
                        )
                    }

                    else -> {}
                }
            }
        }
        return items
    }


    override fun onTextChange(recordId: String, fieldName: String, text: String?) {
        super.onTextChange(recordId, fieldName, text)
        // True only when the old and new text are not both blank and differ once null is treated
        // as ""; e.g. null to "" gives false, "" to " " gives false, and "ab" to "abc" gives true.
        val isContentChanged = (!(searchString.isNullOrBlank() && text.isNullOrBlank())) &&
                (searchString ?: "") != (text ?: "")

        searchString = text
        val ITEM_DEBOUNCE_DELAY_MS = 500L
        if (isContentChanged) {
            loadResultsDelayed(ITEM_DEBOUNCE_DELAY_MS)
        }
        // The icon's visibility is refreshed on every change, and here whitespace-only text shows
        // the icon because isNullOrEmpty is used.
        uiHandler?.updateSegmentItemUI(
            ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar,
            clearIconView.apply { isHide = searchString.isNullOrEmpty() })

    }

    /**
     * Rebuilds the page list from the modules that are enabled and the user's sign-in state. A
     * single childListData bundle is passed to every page and gains keys as each module is
     * checked.
     */
    private fun buildSearchPages() {
        pageContents.clear()

        val childListData = Bundle()
        val pageOrder = ArrayList<String>()
        childListData.putBoolean(ZDPCommonConstants.BUNDLE_KEY_IS_GLOBAL_SEARCH, true)
        childListData.putBoolean("isHideSideMenu", true)

        // Cleared together with pageContents so that positions in both lists still line up after a
        // rebuild.
        tabIds.clear()


        if (zdpCommonUtil.isKBAvailable()) {
            childListData.putString("kbSearchCategoryId", kbCategoryId)
            pageContents.add(
                ZPlatformPageContentPatternData(
                    kbTabId,
                    "kbArticleChildListScreen",
                    childListData,
                    deskCommonUtil.getString(
                        c,
                        R.string.DeskPortal_Dashboard_helpcenter_title
                    )
                )
            )

            pageOrder.add("Solutions")
            tabIds.add(ZDPCommonConstants.KB_ID)
        }


        if (zdpCommonUtil.isCommunityAvailable()) {
            childListData.putString("sortOption", "122333")
            childListData.putString("communitySearchCategoryId", communityCategoryId)

            pageContents.add(
                ZPlatformPageContentPatternData(
                    communityTabId,
                    "communityGlobalSearchTopicListScreen",
                    childListData,
                    deskCommonUtil.getString(
                        c,
                        R.string.DeskPortal_Dashboard_community_title
                    )
                )
            )
            pageOrder.add("Community")
            tabIds.add(ZDPCommonConstants.COMMUNITY_ID)
        }


        if (prefUtil.isUserSignedIn()) {
            childListData.putString("sortOption", "122333")
            pageContents.add(
                ZPlatformPageContentPatternData(
                    ticketsTabId,
                    "ticketChildListScreen",
                    childListData,
                    deskCommonUtil.getString(c, R.string.DeskPortal_Dashboard_myticket_title)
                )
            )
            pageOrder.add("tickets")
            tabIds.add(ZDPCommonConstants.TICKETS_ID)
        }

        // The combined page goes first only when there is more than one module page, the user is
        // signed in and no department id is set; e.g. KB, community and tickets then give four
        // pages, with ALL_ID at index 0.
        if (pageContents.size > 1 && prefUtil.isUserSignedIn() && prefUtil.departmentId.isNullOrEmpty()) {
            // The combined page receives the module order collected above.
            childListData.putStringArrayList("globalSearchPages", pageOrder)
            pageContents.add(
                0,
                ZPlatformPageContentPatternData(
                    allTabId,
                    "globalSearchAllChildListScreen",
                    childListData,
                    deskCommonUtil.getString(
                        c,
                        R.string.DeskPortal_Community_sub_forum_filter_all
                    )
                )
            )

            tabIds.add(0, ZDPCommonConstants.ALL_ID)
        }


    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        // Empties the stored field, pushes it to the bar and returns focus to it; searchString is
        // not changed directly here.
        if (actionKey == "clearSearch") {
            uiHandler?.updateSegmentItemUI(
                ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar,
                searchField.setData("")
            )
            uiHandler?.requestFocusItemUI("zpsearcheditfield")
        }
    }

    override fun getZPlatformHeaderData(
        onHeaderSuccess: (ZPlatformContentPatternData) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
    ) {
        // Pages are built only on the first call, while the list is still empty; both branches
        // return the same header data.
        val data = if (pageContents.isNotEmpty()) {
            ZPlatformContentPatternData("1")
        } else {
            buildSearchPages()
            ZPlatformContentPatternData("1")
        }
        onHeaderSuccess(data)
    }

    override fun getZPlatformViewPagerData(
        recordId: String,
        fieldName: String
    ): ArrayList<ZPlatformPageContentPatternData> {
        // Returns the live list, so a rebuild in resumeFromBackStack changes the same object the
        // pager was given.
        return pageContents
    }

    override fun initialize(
        data: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        detailUIHandler: ZPlatformOnDetailUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(data, onSuccess, onFail, detailUIHandler, navigationHandler)
        // currentModule chooses the starting page, and the two category ids are later put into the
        // page bundles by buildSearchPages.
        currentModule = data?.getString("currentModule")
        kbCategoryId = data?.getString("kbSearchCategoryId")
        communityCategoryId = data?.getString("communitySearchCategoryId")
        detailUIHandler.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        detailUIHandler.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.container)
        detailUIHandler.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)
        onSuccess()
    }

    override fun onPageSelected(recordId: String, fieldName: String, position: Int) {
        super.onPageSelected(recordId, fieldName, position)
        pageIndex = position
        // A page change sends the search string immediately, without the 500 ms typing delay.
        loadResultsDelayed(0L)
    }

    override fun resumeFromBackStack() {
        super.resumeFromBackStack()
        // Rebuilding after a locale change re-reads the page titles from resources.
        if (isLocaleChanged) {
            buildSearchPages()
        }
    }

}
