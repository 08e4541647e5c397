/*
 * Binds a list of CC chips over a tag list, giving each chip a clear icon. A "clearCcChip" action
 * removes the chip and may drop its text from the tags, then reports the tags to the optional
 * listener under fieldId.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.text.TextUtils

import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.common.databinders.ZDPChipListBaseBinder
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

import java.util.ArrayList

class CcChipListBinder2(
    c: Context,
    private val fieldId: String,
    tags: ArrayList<String>?,
    private val tagsChangedListener: ((String, List<String>) -> Unit)? = null
) : ZDPChipListBaseBinder(c, tags) {

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        if (actionKey == "clearCcChip") {
            (data as? ZPlatformContentPatternData)?.let{ ccData->
                uiHandler?.removeData(ccData)
                // Only a chip whose unique id is all digits has its data string removed from tags.
                // Any other chip leaves the UI, but the tags stay as they were.
                if(TextUtils.isDigitsOnly(ccData.uniqueId)){
                    (tags as? ArrayList<String?>)?.remove(ccData.data as? String)
                }
                (tags as? ArrayList<String>)?.let {
                    // This runs after every clear, so the listener gets the current list even when
                    // nothing was removed.
                    tagsChangedListener?.invoke(fieldId, it)
                }
            }
        }
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        super.bindListItem(data, items)

        items.find { it.key == "ccChipClearIcon" }?.setImageData(
            null,
            deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_clear_chip)
        )

        return items
    }
}
