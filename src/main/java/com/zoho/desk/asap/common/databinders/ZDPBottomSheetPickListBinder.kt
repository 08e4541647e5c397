/*
 * Backs a bottom-sheet pick list whose choices arrive as an id-to-label map in the initialize
 * bundle. getZPlatformListData filters that map by searchString, marks the entry matching
 * currentSelectedId, and hands the rows to onSuccess, while the bind methods fill the rows, search
 * bar, top navigation and error views. Search state (searchString, isSearchEnabled, fromIdx) is
 * changed by doPerform, onTextChange and onStateChanged, which then mostly request a uiHandler
 * refresh or a segment re-render. currentListData and oldListData keep the last two emitted lists
 * for the diff callbacks. Picking a row finishes the sheet with the chosen id and label.
 */
package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.ZDPortalConfiguration
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.common.utils.ZDPCommonUtil
import com.zoho.desk.platform.binder.core.ZPlatformDiffUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnBottomSheetUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * Open so subclasses can override members such as isSelected; context is used for every string and
 * drawable lookup.
 */
open class ZDPBottomSheetPickListBinder(var context: Context) : BottomSheetDataBinder() {

    /**
     * Maps each item id (the row's uniqueId) to its display label. It is replaced wholesale by the
     * "pickListData" bundle entry in initialize, and HashMap iteration order decides row order.
     */
    private var allowedValues = HashMap<String, String>()
    /**
     * A string resource formatted with searchString in bindDataError. It is switched to the
     * no-matching-results message after a search returns nothing.
     */
    var noDataErrorRes = R.string.DeskPortal_Nodatamsg_general
    var noDataErrorDesc = deskCommonUtil.getString(
        context,
        R.string.DeskPortal_Nodatamsg_general
    )
    var screenTitle = ""
    var serverErrorHeaderRes = R.string.DeskPortal_Errormsg_server_error_general
    var serverErrorDescRes = deskCommonUtil.getString(
        context,
        R.string.DeskPortal_errormsg_server_error_desc
    )
    var needSearch = false
    var needDoneBtn = false
    var searchString: String? = null
    var noDataErrorImg = R.drawable.zdp_ic_no_data
    var noDataErrorImgDark = R.drawable.zdp_ic_no_data_night
    private var currentSelectedId: String? = null
    /**
     * When true, collapsing the sheet acts as a back press instead of resetting the search.
     */
    var needToCloseOnCollapse = false
    /**
     * Reset to 1 whenever the search text changes or is cleared.
     */
    var fromIdx = 1
    var isSearchEnabled = false
    /**
     * The list last handed to onSuccess. The diff callbacks read old positions from oldListData
     * and new positions from this list.
     */
    var currentListData: ArrayList<ZPlatformContentPatternData> = arrayListOf()
    var oldListData : ArrayList<ZPlatformContentPatternData> = arrayListOf()


    override fun getDiffUtil(): ZPlatformDiffUtil =
        object : ZPlatformDiffUtil {
            override fun isContentSame(oldIndex: Int, newIndex: Int): Boolean {
                // Rows match only when both the label and the patternKey are equal. A row that
                // gains or loses the "selectedCell" pattern therefore counts as changed even if
                // its label is the same.
                return oldListData[oldIndex].data as? String == currentListData[newIndex].data as? String && oldListData[oldIndex].patternKey == currentListData[newIndex].patternKey
            }

            override fun isItemSame(oldIndex: Int, newIndex: Int): Boolean {
                // With no previous list there is nothing to index, so every row is reported as
                // new.
                return if(oldListData.isEmpty()) {
                    false
                } else {
                    oldListData[oldIndex].uniqueId == currentListData[newIndex].uniqueId
                }
            }
        }

    override fun getZPlatformListData(
        onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        shouldRefresh: Boolean
    ) {
        val listData = arrayListOf<ZPlatformContentPatternData>()
        // Builds the rows from every map entry. When search text is present, only labels
        // containing it, ignoring case, are kept. Example: labels "New", "Open" and "Done" with
        // search "ne" keep "New" and "Done".
        allowedValues.keys.forEach { key ->
            val value = allowedValues[key]
            if (!TextUtils.isEmpty(searchString)) {
                // searchString is non-null here because TextUtils.isEmpty returned false just
                // above.
                if (value?.contains(searchString!!, true) == true) {
                    // The selected id gets the "selectedCell" pattern and every other row gets the
                    // default pattern (null).
                    val patternKey=if (isSelected(key)) "selectedCell" else null
                    val zpContentData = ZPlatformContentPatternData(key, value, patternKey)
                    listData.add(zpContentData)
                }
            } else {
                val patternKey=if (isSelected(key)) "selectedCell" else null
                val zpContentData = ZPlatformContentPatternData(key, value, patternKey)
                listData.add(zpContentData)
            }
        }
        // An empty result caused by a search switches the error image and text to the no-match
        // variants, clears both diff lists and the displayed data, and reports noData. An empty
        // result with no search text still goes to onSuccess with an empty list.
        if(listData.isEmpty()) {
            if(!searchString.isNullOrEmpty()) {
                noDataErrorImg = R.drawable.zdp_ic_error_search
                noDataErrorImgDark = R.drawable.zdp_ic_error_search_night
                noDataErrorRes = R.string.DeskPortal_errormsg_no_matching_results
                noDataErrorDesc = ""
                uiHandler?.clearData()
                oldListData.clear()
                currentListData.clear()
                onFail(ZPlatformUIProtoConstants.ZPUIStateType.noData)
                return
            }
        }
        // Shifts the previous list into oldListData before emitting. The new list becomes
        // currentListData only after onSuccess returns.
        oldListData.clear()
        oldListData.addAll(currentListData)
        currentListData.clear()
        onSuccess(listData)
        currentListData.addAll(listData)

    }

    /**
     * Default rule: only the id passed in the bundle is selected. A null currentSelectedId selects
     * nothing.
     */
    open fun isSelected(key : String)
    = key == currentSelectedId

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        bottomSheetUIHandler: ZPlatformOnBottomSheetUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, bottomSheetUIHandler, navigationHandler)
        // Restores the default description, which getZPlatformListData blanks after a search miss.
        noDataErrorDesc = deskCommonUtil.getString(
            context,
            R.string.DeskPortal_Nodatamsg_general
        )
        deskCommonUtil.getString(
            context,
            R.string.DeskPortal_errormsg_server_error_desc
        )
        bundle?.getString("screenTitle")?.let {
            screenTitle = it
        }
        // The cast is unchecked and assumes string keys and values. Search is offered only for
        // more than five entries: six items show the search icon, five hide it.
        bundle?.getSerializable("pickListData")?.apply {
            allowedValues = this as HashMap<String, String>
            needSearch = allowedValues.size > 5
        }
        bundle?.getString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_ID)?.let {
            currentSelectedId = it
        }
        // Draws the top navigation before the list segment.
        bottomSheetUIHandler.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        bottomSheetUIHandler.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        list: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        // Sets the label on each row. The tick icon is assigned to every row, whatever its
        // selection state.
        val itemData = data.data as? String
        list.forEach {
            when (it.key) {
                "zpItemLabel" -> {
                    it.setData(itemData)
                }
                "zpTickIcon" -> {
                    it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context,R.drawable.zdp_ic_select))
                }
            }
        }
        return list
    }

    override fun bindSearch(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        items.forEach {
            when (it.key) {

                "zpclearicon" -> {
                    it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context,R.drawable.zdp_ic_close))
                }

                "zpsearcheditfield" -> {
                    it.setData(searchString)
                }

                "zpback" -> {
                    it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context,R.drawable.zdp_ic_arrow_back))
                }

                "zpdone" -> {
                    it.setData(deskCommonUtil.getString(context,R.string.DeskPortal_Options_done))
                    // The done button shows only when needDoneBtn is set. The same rule is applied
                    // in bindTopNavigation.
                    it.isHide = !needDoneBtn
                }
                "zpScreenCollapsedStateTitle" -> {
                    it.setData(screenTitle)
                }
                "zpCollapsedStateSearchIcon" -> {
                    it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context,R.drawable.zdp_ic_action_search))
                }

            }
        }
        return items
    }

    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        items.forEach {
            when (it.key) {
                "zpsearchicon" -> {
                    it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context,R.drawable.zdp_ic_action_search))
                    // Both search icons follow needSearch, which initialize derives from the item
                    // count.
                    it.isHide = !needSearch
                }
                "zpback" -> {
                    it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context,R.drawable.zdp_ic_arrow_back))
                }
                "zpdone" -> {
                    it.setData(deskCommonUtil.getString(context,R.string.DeskPortal_Options_done))
                    it.isHide = !needDoneBtn
                }
                "zpScreenCollapsedStateTitle" -> {
                    it.setData(screenTitle)
                }
                "zpscreentitle" -> {
                    it.setData(screenTitle)
                }
                "zpCollapsedStateSearchIcon" -> {
                    it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context,R.drawable.zdp_ic_action_search))
                    it.isHide = !needSearch
                }
                "zpCollapsedStateDone" -> {
                    it.setData(deskCommonUtil.getString(context,R.string.DeskPortal_Options_done))
                    it.isHide = !needDoneBtn
                }
            }
        }
        return items
    }

    override fun bindDataError(
        uiStateType: ZPlatformUIProtoConstants.ZPUIStateType,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {

        // Reuses the shared error binder. The no-data title is formatted with the current search
        // text, and the image follows the dark or light theme.
        return ZDPCommonUtil.getInstance(context).bindErrorData(
            uiStateType,
            items,
            serverErrorHeaderRes,
            serverErrorDescRes,
            deskCommonUtil.getString(context,noDataErrorRes, searchString),
            noDataErrorDesc = noDataErrorDesc,
            noDataImg = if (deskCommonUtil.isDarkTheme()) noDataErrorImgDark else noDataErrorImg
        )
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?){
        when (actionKey) {
            "clearSearch" -> {
                // With no search text, the clear action leaves search mode for the top bar.
                // Otherwise it stays in the search segment and requests a refresh. Both the
                // refresh and the re-render are requested before searchString is set to "".
                fromIdx=1
                if(searchString.isNullOrEmpty())
                {
                 uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
                 isSearchEnabled=false
                }
                else{
                    uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.search)
                    uiHandler?.refresh()
                }
                searchString = ""
            }
            "selectLookupItem", "onItemClick" -> {
                (data as ZPlatformContentPatternData).apply {
                    // Expects a content row whose data is the label string. The result bundle
                    // carries the map key as the selected id and the label as the selected value.
                    val selectedItem = this.data as String
                    navHandler?.setResultAndFinish(reqKey, Bundle().apply {
                        putString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_ID, uniqueId)
                        putString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_VAL, selectedItem)
                    })
                }
            }
            "backPress" -> {
                // The first back press while searching only leaves search mode and reloads the
                // full list. A back press outside search is passed to navigation.
                if (isSearchEnabled) {
                    isSearchEnabled = false
                    searchString = ""
                    uiHandler?.refresh()
                    uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
                }else {
                    navHandler?.onBackPressed()
                }
            }
            "zpsearch" -> {
                // Only switches to the search segment; rows are reloaded once text arrives through
                // onTextChange.
                isSearchEnabled = true
                uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.search)
            }
            "onLanguageItemClick" -> {
                // Does nothing without data. Otherwise it applies the row id as the portal
                // language, then finishes with an empty bundle under "onLangChanged".
                val selectedItem = data?.uniqueId ?: return
                ZDPortalConfiguration.setLanguage(selectedItem)
                navHandler?.setResultAndFinish("onLangChanged", Bundle())
            }
        }
    }


    override fun onStateChanged(newState: Int) {
        super.onStateChanged(newState)
        when (newState) {
            // On collapse, either closes the sheet or drops any active search filter. In the
            // second case searchString becomes null rather than "".
            BottomSheetBehavior.STATE_COLLAPSED -> {
                if (needToCloseOnCollapse) {
                    this.navHandler?.onBackPressed()
                } else {
                    if(!searchString.isNullOrEmpty()) {
                        fromIdx = 1
                        searchString = null
                        uiHandler?.refresh()
                    }
                }
            }
        }
    }

    override fun onTextChange(recordId: String, fieldName: String, s: String?) {
        super.onTextChange(recordId, fieldName, s)
        // Skips a refresh when empty text arrives and no search is active. A null s is ignored
        // entirely.
        if (searchString.isNullOrEmpty() && s == "") {
            return
        }
        s?.let {
            fromIdx=1
            searchString = it
            uiHandler?.refresh()
        }
    }

    override fun onExpanded() {
        super.onExpanded()
        val orientation = context.resources.configuration.orientation
        // The sheet is expanded fully only in landscape; in any other orientation false is passed.
        uiHandler?.setExpanded(orientation == Configuration.ORIENTATION_LANDSCAPE)
    }
}
