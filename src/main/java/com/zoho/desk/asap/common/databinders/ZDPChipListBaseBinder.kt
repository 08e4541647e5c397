/*
 * Turns a list of tag strings into list items and binds each string into the item's zpTag view.
 * Each item is keyed by its index, so duplicate tags stay distinct. initialize reports success and
 * then asks the list UI to render the list-item segment.
 */
package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

open class ZDPChipListBaseBinder(var c: Context, var tags: List<String>?) :
    ZDPortalListBinder(c) {

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        pattern: String?,
        forceRefresh: Boolean
    ) {
        val arrayList = arrayListOf<ZPlatformContentPatternData>()
        // Null tags still deliver an empty list through onListSuccess.
        tags?.forEachIndexed { index, s ->
            arrayList.add(ZPlatformContentPatternData(index.toString(), s))
        }
        onListSuccess(arrayList)
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        val view = items.firstOrNull { it.key == "zpTag" }
        view?.run {
            // Items whose data is not a String get null text.
            setData(data.data as? String)
        }
        return items
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        // Success is reported before the segment render request.
        onSuccess()
        listUIHandler.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
    }

}
