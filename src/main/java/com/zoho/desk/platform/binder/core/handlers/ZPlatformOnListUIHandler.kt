package com.zoho.desk.platform.binder.core.handlers

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

import java.util.ArrayList

/**
 * Interface defining a handler for list UI operations in the Platform SDK.
 * Extends [ZPlatformOnUIHandler] to inherit common UI handling functionality.
 */
interface ZPlatformOnListUIHandler :ZPlatformOnUIHandler {

    /**
     * Updates the data for a specific pattern in the list.
     *
     * @param data The data to update the pattern with.
     */
    fun updateData(data: ZPlatformContentPatternData)


    /**
     * Updates the data for a specific pattern at a given position in the list.
     *
     * @param data The data to update the pattern with.
     * @param position The position of the pattern in the list.
     */
    fun updateData(data: ZPlatformContentPatternData, position: Int)

    /**
     * Updates the data for a specific pattern with a list of `ZPlatformViewData`.
     *
     * @param data The data to update the pattern with.
     * @param viewDataList The list of `ZPlatformViewData` to apply to the pattern.
     */
    fun updateData(data: ZPlatformContentPatternData, viewDataList: List<@JvmWildcard ZPlatformViewData>)

    /**
     * Updates the data for a specific pattern with a single `ZPlatformViewData`.
     *
     * @param data The data to update the pattern with.
     * @param viewData The `ZPlatformViewData` to apply to the pattern.
     */
    fun updateData(data: ZPlatformContentPatternData, viewData: ZPlatformViewData)

    /**
     * Inserts a new data pattern into the list.
     *
     * @param data The data pattern to insert.
     */
    fun insertData(data: ZPlatformContentPatternData)

    /**
     * Inserts a new data pattern into the list at a given position.
     *
     * @param data The data pattern to insert.
     * @param position The position to insert the pattern at.
     */
    fun insertData(data: ZPlatformContentPatternData, position: Int)


    /**
     * Inserts a list of new data patterns into the list.
     *
     * @param items The list of data patterns to insert.
     */
    fun insertData(items: ArrayList<ZPlatformContentPatternData>)


    /**
     * Inserts a list of new data patterns into the list at a given position.
     *
     * @param items The list of data patterns to insert.
     * @param position The position to insert the patterns at.
     */
    fun insertData(items: ArrayList<ZPlatformContentPatternData>, position: Int)

    /**
     * Removes a data pattern from the list.
     *
     * @param item The data pattern to remove.
     */
    fun removeData(item: ZPlatformContentPatternData)

    /**
     * Removes several patterns in one call, the bulk counterpart of the single-item removeData
     * above. It takes a read-only List, whereas the bulk insertData overloads require an
     * ArrayList.
     */
    fun removeData(items: List<ZPlatformContentPatternData>)

    /**
     * Clears all data from the list.
     */
    fun clearData()

    /**
     * Sets whether the list is expanded or collapsed.
     *
     * @param flag `true` to expand the list, `false` to collapse it.
     * @param animate Whether to animate the expansion/collapse. Default is `false`.
     */
    fun setExpanded(flag: Boolean, animate: Boolean = false) {

    }

    /**
     * Scrolls the list to the specified position.
     *
     * @param position The position to scroll to.
     * @param smoothScroll Whether to scroll smoothly.
     */
    fun scrollToPosition(position: Int, smoothScroll: Boolean)

    /**
     * Refreshes the list.
     */
    fun  refresh()

    /**
     * Enables or disables the "load more" functionality.
     *
     * @param enable `true` to enable "load more", `false` to disable it.
     */
    fun enableLoadMore(enable: Boolean)

    /**
     * Searches the list for the given text.
     *
     * @param text The text to search for.
     */
    fun search(text: String)
}
