/*
 * Base for list screens opened from the submit-ticket form where the user picks an entry, adding a
 * search bar and a title to the top navigation. The "zpsearch" action switches to the search
 * segment. Each edit of the search field resets fromIdx to 1, stores the text and refreshes the
 * list. Back press and "clearSearch" leave search mode or clear the text. Subclasses set
 * chooseTitle, searchAllowed, isDataLoaded and needToCloseForm, and the diff util matches rows by
 * uniqueId.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.ZPlatformDiffUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

abstract class TicketChooserListBinder(var c: Context) : ZDPortalListBinder(c, ZDPCommonConstants.SUBMIT_TICKET_ID) {

    /**
     * When true, coming back to this screen from the back stack pops it straight away, as
     * resumeFromBackStack shows.
     */
    var needToCloseForm = false
    var searchAllowed = false
    var totalList = arrayListOf<ZPlatformContentPatternData>()
    var chooseTitle = ""
    /**
     * Until this is true, the top navigation hides the title.
     */
    var isDataLoaded = false

    override fun bindSearch(items: ArrayList<ZPlatformViewData>) : ArrayList<ZPlatformViewData> {
        items.forEach {
            when(it.key) {
                "zpsearcheditfield" -> it.setData(this.searchString)
                "zpback" -> it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_arrow_back))
                "zpclearicon" -> it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_close))
            }
        }
        return items
    }

    override fun onTextChange(recordId: String, fieldName: String, value: String?) {
        super.onTextChange(recordId, fieldName, value)
        // Only non-null edits of the search field restart paging at index 1 and reload; edits of
        // other fields only reach super.
        if (fieldName == "zpsearcheditfield" && value != null) {
            fromIdx = 1
            searchString = value
            uiHandler?.refresh()
        }
    }

    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        super.bindTopNavigation(items)
        items.forEach {
            when (it.key) {
                "zpChooseTitle" -> it.setData(chooseTitle).isHide = isDataLoaded.not()
                "zpsearchicon" -> it.isHide = searchAllowed.not()
            }
        }
        return items
    }

    override fun doPerform(actionKey: String, actionData: ZPlatformPatternData?) {
        when(actionKey){
            "zpsearch" -> {
                isSearchEnabled = true
                uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.search) ?: return
            }
            "backPress" ->  {
                // While search is active, back press first closes it, empties the text and
                // reloads, and only a second back press navigates away.
                if (isSearchEnabled.not()) {
                    navHandler?.onBackPressed() ?: return
                } else {
                    isSearchEnabled = false
                    searchString = ""
                    uiHandler?.refresh()
                    uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar) ?: return
                }
            }
            "clearSearch" -> {
                fromIdx = 1
                val isEmpty = searchString.isNullOrEmpty()
                if (isEmpty) {
                    uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
                    isSearchEnabled = false
                } else {
                    uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.search)
                    uiHandler?.refresh()
                }
                searchString = ""
            }
            else -> super.doPerform(actionKey, actionData)
        }
    }

    override fun resumeFromBackStack() {
        super.resumeFromBackStack()
        if(needToCloseForm) {
            navHandler?.onBackPressed()
        }
    }


    override fun getDiffUtil(): ZPlatformDiffUtil = object : ZPlatformDiffUtil {
        override fun isContentSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // With no previous list, every row counts as new and changed.
            if (oldListData.isEmpty()) {
                return false
            }
            // Content sameness uses the same uniqueId test as isItemSame, so a row whose id is
            // unchanged is never redrawn for other field changes; any row that is not a
            // ZPlatformContentPatternData throws ClassCastException here.
            val contentPatternData = (oldListData[oldItemPosition] as ZPlatformContentPatternData).uniqueId == (currentListData[newItemPosition] as ZPlatformContentPatternData).uniqueId
            return contentPatternData
        }

        override fun isItemSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            if (oldListData.isEmpty()) {
                return false
            }
            return (oldListData[oldItemPosition] as ZPlatformContentPatternData).uniqueId == (currentListData[newItemPosition] as ZPlatformContentPatternData).uniqueId
        }
    }

}
