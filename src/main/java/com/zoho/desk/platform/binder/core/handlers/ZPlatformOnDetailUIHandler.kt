package com.zoho.desk.platform.binder.core.handlers

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

import java.util.ArrayList

/**
* Interface defining handler methods for Detail Screen UI interactions.
*/
interface ZPlatformOnDetailUIHandler :ZPlatformOnUIHandler {
    /**
     * Refreshes the entire UI.
     */
    fun  refresh()

    /**
     * Updates the UI for a specific header item.
     * @param data The `ZPlatformViewData` to update the UI with.
     */
    fun updateHeaderItemUI(data: ZPlatformViewData)

    /**
     * Updates the UI for multiple header items.
     * @param items The list of `ZPlatformViewData` to update the UI with.
     */
    fun updateHeaderItemUI(items: ArrayList<ZPlatformViewData>)

    /**
     * Sets whether the header is expanded or collapsed.
     * @param flag True to expand, false to collapse.
     * @param animate Whether to animate the transition. Defaults to false.
     */
    fun setExpanded(flag: Boolean, animate: Boolean = false)
}
