/*
 * Offers a fixed list of three attachment sources (photo library, camera and files) and turns a
 * tap on one into a picker navigation request. getZPlatformListData hands back the three entries,
 * and bindListItem fills each row's icon and title from its AssetActionData. On the
 * "zpAssertAction" action, doPerform maps the item's requestKey to a picker navigation key and
 * starts it through the inherited navigation handler. initialize reports success right after the
 * superclass call, because nothing has to be loaded.
 */
package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.utils.AssetActionData
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

/**
 * getTempFile is called only when the Camera entry is tapped, so each camera launch asks for its
 * own target Uri.
 */
class AssetActionBinder(
    c: Context,
    private val getTempFile: () -> Uri
) : ZDPortalListBinder(
    c
) {

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        key: String?,
        forceRefresh: Boolean
    ) {
        // Each string serves as both the item's unique id and its requestKey, and doPerform
        // matches that requestKey against "Photo", "Camera" and "Files"; renaming one here without
        // the other makes the tap start nothing.
        with(arrayListOf<ZPlatformContentPatternData>(
            ZPlatformContentPatternData(
                "Photo",
                AssetActionData(
                   "Photo" , R.drawable.zdp_ic_action_image, R.string.DeskPortal_Attachment_photos
                )
            ),
            ZPlatformContentPatternData(
                "Camera",
                AssetActionData(
                    "Camera",  R.drawable.zdp_ic_action_camera, R.string.DeskPortal_Options_camera
                )
            ),
            ZPlatformContentPatternData(
                "Files",
                AssetActionData(
                    "Files", R.drawable.zdp_ic_action_file, R.string.DeskPortal_Attachment_files
                )
            )
        )) {
            onListSuccess(
                this
            )
        }
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        // Both casts run before actionKey is checked, so every action routed here must carry a
        // content item that holds AssetActionData.
        data as ZPlatformContentPatternData
        val assetData = data.data as AssetActionData
        when (actionKey) {
            "zpAssertAction" -> {
                // With no navigation handler, the tap is dropped without any feedback.
                val handler = navHandler ?: return
                val navData: ZPlatformNavigationData.Builder?
                when (assetData.requestKey) {
                    "Photo"->{
                        navData = ZPlatformNavigationData().setRequestKey(assetData.requestKey)
                            .setNavigationKey("startImagePickerAction")
                    }

                    "Camera"->{
                        // Only the camera request carries extra data: the Uri returned by
                        // getTempFile, passed as camera intent data.
                        navData = ZPlatformNavigationData().setRequestKey(assetData.requestKey)
                            .setNavigationKey("startCameraPickerAction")
                            .setCameraIntentData(getTempFile())
                    }

                    "Files"->{
                        navData = ZPlatformNavigationData().setRequestKey(assetData.requestKey)
                            .setNavigationKey("startDocumentPickerAction")
                    }

                    else->{
                        // An unknown requestKey leaves navData null, so the let below starts no
                        // navigation.
                        navData = null
                    }
                }
                navData?.let {
                    handler.startNavigation(it.build())
                }
            }

            else -> {

            }
        }
    }


    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(
            bundle,
            onSuccess,
            onFail,
            listUIHandler,
            navigationHandler
        )
        // Success is reported synchronously, because the list is built in memory when it is
        // requested.
        onSuccess()
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        list: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        // This is a safe cast, so a row whose data is not AssetActionData is returned with its
        // views untouched.
        val assetData = data.data as? AssetActionData
        if (assetData != null) {
            list.forEach { viewData ->
                when (viewData.key) {
                    "zpAssetActionIcon" -> {
                        viewData.setImageData(
                            placeHolderIcon = deskCommonUtil.getDrawable(context, assetData.iconRes)
                        )
                    }
                    "zpAssetActionTitle" -> {
                        viewData.setData(deskCommonUtil.getString(context, assetData.titleRes))
                    }
                }
            }
        }
        return list
    }
}
