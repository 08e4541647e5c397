package com.zoho.desk.platform.sdk.ui.classic.views

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

// Finds the view data for a key and fills it with the placeholder text.
class DataKeyLookup(val items: ArrayList<ZPlatformViewData>,val placeholderText: String) : (String) -> ZPlatformViewData? {

    /**
     * The first entry with the key wins, and that shared entry is overwritten with the placeholder
     * text. An unknown key gives null.
     */
    override fun invoke(key: String): ZPlatformViewData? {
        val data = items.firstOrNull { it.key == key }
        data?.setData(placeholderText)
        return data
    }
}
