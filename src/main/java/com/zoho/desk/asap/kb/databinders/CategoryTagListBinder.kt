/*
 * Shows a category's tags as chips through the chip-list base binder. A tap on a tag stores it in
 * selectedTag, and then navigation starts with a bundle carrying the tag and this category's id.
 */
package com.zoho.desk.asap.kb.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.common.databinders.ZDPChipListBaseBinder
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData

class CategoryTagListBinder constructor(c: Context, private val categoryId: String?, chipList:List<String>?):
   ZDPChipListBaseBinder(c, chipList) {

    override fun getBundle(actionKey: String): Bundle {
        val bundle = Bundle()
        // With no tag selected the bundle stays empty, so categoryId is left out too.
        selectedTag?.let{
            bundle.putString("selectedTag", it);
            bundle.putString("categoryId", categoryId);
        }
        return bundle;
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        if (actionKey == "zpTagClicked") {
            // selectedTag must be set before getBundle runs, because the bundle reads it; action
            // keys other than "zpTagClicked" are ignored.
            selectedTag = (data as ZPlatformContentPatternData).data as String?;
            navHandler?.startNavigation(ZPlatformNavigationData.invoke().add().passData(
                getBundle(actionKey)
            ).build());
        }
    }
}
