package com.zoho.desk.platform.binder.core.handlers

import android.os.Bundle

import androidx.lifecycle.LiveData

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

import kotlinx.coroutines.CoroutineScope

/**
 * Interface defining the core UI interaction methods for the Platform SDK.
 */
interface ZPlatformOnUIHandler {
    /**
     * Renders the UI for a specific segment.
     * @param type The type of segment to render (`ZPSegmentType`)
     */
    fun renderSegmentUI(type: ZPlatformUIProtoConstants.ZPSegmentType)
    /**
     * Updates the UI for a specific item within a segment.
     * @param type The type of segment containing the item.
     * @param data The `ZPlatformViewData` to update the UI with.
     */
    fun updateSegmentItemUI(
        type: ZPlatformUIProtoConstants.ZPSegmentType,
        data: ZPlatformViewData
    )

    /**
     * Updates the UI for multiple items within a segment.
     * @param type The type of segment containing the items.
     * @param dataList The list of `ZPlatformViewData` to update the UI with.
     */
    fun updateSegmentItemUI(
        type: ZPlatformUIProtoConstants.ZPSegmentType,
        dataList: List<@JvmWildcard ZPlatformViewData>
    )

    /**
     * Subscribes the given observer to the LiveData. The observer's parameter type T matches the
     * LiveData's element type.
     */
    fun <T> observeLiveData(liveData: LiveData<T>, observer: (T) -> Unit)

    fun getViewModelScope(): CoroutineScope

    /**
     * The check and request calls both take the raw permission name strings.
     */
    fun checkPermissions(permissions : Array<String>)

    fun requestPermissions(permissions: Array<String>)

    fun showToast(text : String)

    /**
     * State defaults to true and title to null, so a call with only the type passes true and no
     * title.
     */
    fun renderUIState(type: ZPlatformUIProtoConstants.ZPUIStateType, state: Boolean = true, title: String? = null)

    /**
     * The result is nullable, so callers must handle a null Bundle.
     */
    fun getSavedInstanceState() : Bundle?

    fun requestFocusItemUI(itemId :String)

    /**
     * Sets the drawer lock mode.
     * @param mode The lock mode.
     */
    fun setDrawerLockMode(mode: Int) {
    }
}
