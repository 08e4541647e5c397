/*
 * Shows a bottom-sheet list of menu actions and reports the one the user picks. initialize decodes
 * the JSON list passed under "menuData" into actionFields. getZPlatformListData wraps each field
 * as one list row keyed by its id, and bindListItem fills each row's label, icon and count badge
 * from that field. When a row sends "zpSelection", doPerform returns the chosen id through the
 * navigation handler stored at the end of initialize, so initialize must run before any selection.
 */
package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.os.Bundle
import com.google.gson.Gson
import com.zoho.desk.asap.common.utils.ZDPActionField
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnBottomSheetUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class ActionMenuDataBinder(val context: Context) : BottomSheetDataBinder() {

    /**
     * Filled only from the bundle in initialize, and its order is the order of the rows.
     */
    val actionFields = ArrayList<ZDPActionField>()
    val gson = Gson()

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        // Null when the row carries something other than an action field; then the label is set to
        // null and the icon and badge are hidden.
        val menuData = data.data as? ZDPActionField

        for (viewData in items) {
            when (viewData.key) {
                "zpitemlabel" -> {
                    viewData.setData(menuData?.label)
                }
                "zpitemicon" -> {
                    val icon = menuData?.icon
                    val iconViewData = icon?.let {
                        // The icon string is read as a numeric drawable resource id, so a
                        // non-numeric value makes toInt throw.
                        viewData.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, it.toInt()))
                    }
                    // With no icon on the entry nothing is set, so the icon view is hidden instead
                    // of left empty.
                    if (iconViewData == null) {
                        viewData.isHide = true
                    }
                }

                "zpItemIconCount" -> {
                    viewData.isHide = menuData?.iconMessage == null
                    viewData.setData(menuData?.iconMessage)
                }
            }
        }
        return items
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        val patData = (data as? ZPlatformContentPatternData)?.data as? ZDPActionField
        // Other action keys get only the handling done by the parent class.
        if (actionKey == "zpSelection") {
            val bundle = Bundle()
            bundle.putString("selectedMenu", patData?.id)
            // The id is null in the bundle when the row had no action field.
            navHandler?.setResultAndFinish(reqKey, bundle)
        }
    }

    override fun getZPlatformListData(
        onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        responseCache: Boolean
    ) {
        val patternList = ArrayList<ZPlatformContentPatternData>()
        for (field in actionFields) {
            // An entry with no id gets an empty key, so several such rows share the same key.
            patternList.add(ZPlatformContentPatternData(field.id ?: "", field))
        }
        onSuccess(patternList)
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        bottomSheetUIHandler: ZPlatformOnBottomSheetUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, bottomSheetUIHandler, navigationHandler)
        // Menu entries arrive as a JSON list of action fields
        bundle?.getString("menuData")?.let { menuJson ->
            actionFields.clear()
            // The TypeToken keeps the ArrayList<ZDPActionField> element type that erasure would
            // drop, so Gson builds action fields rather than generic maps. When the bundle has no
            // "menuData", the previous entries stay as they are.
            actionFields.addAll(
                gson.fromJson(
                    menuJson,
                    ActionFieldListType().type
                ) as Collection<ZDPActionField>
            )
        }
        onSuccess()
        bottomSheetUIHandler.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
        // Stored after onSuccess and rendering, and doPerform reads it to return the selection.
        this.navHandler = navigationHandler
    }

    class ActionFieldListType : com.google.gson.reflect.TypeToken<ArrayList<ZDPActionField>>()
}
