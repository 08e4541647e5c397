/*
 * Serves as the base view for one list row: a full-width, wrap-height vertical LinearLayout that
 * takes a list data bridge from its bound data, styles itself from the item definition, and can
 * inflate a UI-state screen in place. The bridge that bindData stores is the one that
 * createComponentListener and bindUiState read later, so actions from nested views and state
 * screens reach both the outer listener and that bridge.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge
import com.zoho.desk.platform.binder.core.action.ZPlatformInputActionBridge
import com.zoho.desk.platform.binder.core.action.ZPlatformUtilityBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener
import com.zoho.desk.platform.sdk.ui.classic.applyConditionalStyle
import com.zoho.desk.platform.sdk.ui.classic.applyGroupStyle
import com.zoho.desk.platform.sdk.ui.classic.screens.inflateErrorScreen

@SuppressLint("ViewConstructor")
internal abstract class ListItemView(
    context: Context,
    val item: ZPlatformUIProto.ZPItem,
    val componentListener: ZPlatformComponentListener
) : LinearLayout(context) {

    init {
        this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        this.orientation = VERTICAL
    }

    /**
     * Replaced on each bindData call from the bound data, and null when the data or its list value
     * is null; while it is null, the forwarding in the click lambda and the bind-error callback do
     * nothing.
     */
    var listDataBridge: ZPlatformListDataBridge? = null

    // Routes actions of the nested views to both the outer listener and this list's bridge.
    fun createComponentListener(): ZPlatformComponentListener {
        val it = componentListener
        return ZPlatformComponentListener(
            { action, data ->
                componentListener.onClick?.invoke(action, data)
                // Runs after the outer click handler, so both the outer listener and this row's
                // bridge receive every nested action under the same key and data.
                listDataBridge?.doPerform(action.actionKey, data)
            }, it.onNestedRecyclerViewItemClick, it.addChildFragmentRequestKey,
            listDataBridge as ZPlatformUtilityBridge,
            listDataBridge as ZPlatformInputActionBridge,
            it.savedInstanceState, it.addNestedChild, it.addNestedListDataBridge, it.onMapCreate, it.screenType, it.observeData, it.fragmentManager, it.lifeCycle, it.buildChildFragment, it.zPlatformUIData, it.zPlatformThemeData, false
        )
    }

    open fun bindData(data: ZPlatformViewData?, recordId: String) {
        listDataBridge = data?.listDataValue?.listDataBridge
        // Runs on every bind, including a rebind that carries the same bridge.
        listDataBridge?.let { componentListener.addNestedListDataBridge?.invoke(it) }
        // The lambda applies the group style to whatever the conditional-style step passes in,
        // together with the same data.
        item.applyConditionalStyle(componentListener, data) {
            applyGroupStyle(item, componentListener, it, data)
        }
    }

    fun bindUiState(uiStateType: ZPlatformUIProtoConstants.ZPUIStateType) {
        // Looks up the screen segment for this state; if there is none, nothing is inflated and
        // the visibility is left unchanged.
        componentListener.zPlatformUIData?.getSegment(ZPlatformUIProtoConstants.ZPUIStateType.forNumber(uiStateType.number))?.let {
            // Data reported by the inflated screen goes back to the bridge as a bind error for
            // this same state.
            this@ListItemView.inflateErrorScreen(
                it,
                { data -> listDataBridge?.bindDataError(uiStateType, data) },
                createComponentListener(),
                null,
            )
            this.visibility = VISIBLE
        }
    }
}
