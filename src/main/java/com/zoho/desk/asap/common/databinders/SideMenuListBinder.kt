/*
 * Builds the portal's side menu list and navigates to the module a user picks from it. initialize
 * loads the module-id-to-label map and, on the first launch only, takes the selected module from
 * the arguments; getZPlatformListData then turns the map into rows behind a header row. Rows whose
 * id matches zdpCommonUtil.currentSelectedModule use the "selectedCell" pattern. doPerform updates
 * that shared current module, starts navigation that finishes this screen, and swaps the
 * remembered community category aside or back. onResultData receives the current module and the
 * chosen community category from other screens through the two request keys subscribed in
 * initialize.
 */
package com.zoho.desk.asap.common.databinders

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.common.utils.ZDPCommonUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class SideMenuListBinder(context: Context) : ZDPortalListBinder(context) {

    /**
     * Keys are module ids compared with currentSelectedModule and with the click's uniqueId;
     * values are the labels shown. LinkedHashMap keeps the rows in insertion order.
     */
    var sideMenuMap: LinkedHashMap<String, String>? = null

    /**
     * Category and sub-category chosen in the community screens, passed to the topic editor when
     * ADD_TOPIC_ID is clicked; the stashed pair holds them while another module is selected.
     */
    var communityCategoryId: String? = null
    var communitySubCategoryId: String? = null
    var stashedCategoryId: String? = null
    var stashedSubCategoryId: String? = null

    /**
     * Makes the "currentModuleId" argument apply once, so later initializations keep the module
     * chosen through navigation.
     */
    var firstLaunch = true

    // Keeps the community category selection aside while another module is selected
    // and restores it once the community module is selected again.
    fun swapCommunitySelection() {
        // The branches exclude each other: leaving community moves a set category into the stash,
        // returning to community with nothing set restores it, and every other combination leaves
        // all four ids as they are.
        when {
            zdpCommonUtil.currentSelectedModule != ZDPCommonConstants.COMMUNITY_ID && communityCategoryId != null -> {
                stashedCategoryId = communityCategoryId
                stashedSubCategoryId = communitySubCategoryId
                communityCategoryId = null
                communitySubCategoryId = null
            }
            zdpCommonUtil.currentSelectedModule == ZDPCommonConstants.COMMUNITY_ID && communityCategoryId == null && stashedCategoryId != null -> {
                communityCategoryId = stashedCategoryId
                communitySubCategoryId = stashedSubCategoryId
                stashedCategoryId = null
                stashedSubCategoryId = null
            }
        }
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        items.forEach {
            val key = it.key
            when {
                // Non-String row data gives a null label.
                key == "zpItemLabel" -> it.setData(
                    data.data as? String
                )
                // Every row's tick icon gets the same select drawable.
                key == "zpTickIcon" -> it.setImageData(
                    null,
                    deskCommonUtil.getDrawable(
                        context,
                        R.drawable.zdp_ic_select
                    )
                )
            }
        }
        return items
    }

    override fun doPerform(
        actionKey: String,
        data: ZPlatformPatternData?
    ) {
        super.doPerform(actionKey, data)
        when (actionKey) {
            "onASAPMenuItemClick" -> {
                // Tapping the module already shown only closes the menu, skipping the swap and
                // refresh below.
                if (zdpCommonUtil.currentSelectedModule == data?.uniqueId) {
                    navHandler?.onBackPressed()
                    return
                }
                try {
                    when (data?.uniqueId) {
                        ZDPCommonConstants.KB_ID -> {
                            zdpCommonUtil.currentSelectedModule = ZDPCommonConstants.KB_ID

                            navHandler?.startNavigation(
                                ZPlatformNavigationData().add().finishCurrentScreen()
                                    .setNavigationKey("kbCategoryListScreen").build()
                            )
                        }
                        ZDPCommonConstants.COMMUNITY_ID -> {
                            zdpCommonUtil.currentSelectedModule = ZDPCommonConstants.COMMUNITY_ID

                            navHandler?.startNavigation(
                                ZPlatformNavigationData().add().finishCurrentScreen()
                                    .setNavigationKey("communityCategoryListParentScreen").build()
                            )
                        }
                        ZDPCommonConstants.TICKETS_ID -> {
                            zdpCommonUtil.currentSelectedModule = ZDPCommonConstants.TICKETS_ID
                            navHandler?.startNavigation(
                                ZPlatformNavigationData().add().finishCurrentScreen()
                                    .setNavigationKey("ticketDashboardScreen").build()
                            )
                        }
                        ZDPCommonConstants.SUBMIT_TICKET_ID -> {
                            // When a form is preset, the property editor opens directly with its
                            // department and layout ids and the current module is left unchanged;
                            // otherwise the department picker opens and SUBMIT_TICKET_ID becomes
                            // the current module.
                            deskCommonUtil.getFormToLoad()?.let {
                                navHandler?.startNavigation(
                                    ZPlatformNavigationData().add()
                                        .setRequestKey(actionKey)
                                        .finishCurrentScreen()
                                        .passData(getBundle(data!!.uniqueId))
                                        .setNavigationKey("ticketPropertyEditorScreen").build()
                                )
                            } ?: run {
                                zdpCommonUtil.currentSelectedModule =
                                    ZDPCommonConstants.SUBMIT_TICKET_ID

                                navHandler?.startNavigation(
                                    ZPlatformNavigationData().add()
                                        .setRequestKey(actionKey)
                                        .finishCurrentScreen()
                                        .passData(getBundle(actionKey))
                                        .setNavigationKey("ticketDepartmentScreen").build()
                                )
                            }
                        }
                        // Opening the topic editor passes the community category ids but does not
                        // change the current module, as with live chat and the GC option.
                        ZDPCommonConstants.ADD_TOPIC_ID -> {
                            navHandler?.startNavigation(
                                ZPlatformNavigationData().add().passData(
                                    getBundle(data!!.uniqueId)
                                ).finishCurrentScreen()
                                    .setNavigationKey("communityTopicEditorScreen").build()
                            )
                        }
                        ZDPCommonConstants.LIVE_CHAT_ID -> {
                            val act: Activity? = context as? Activity
                            act?.let {
                                zdpCommonUtil.checkAndStartChat(it)
                            }
                        }
                        ZDPCommonConstants.GC_ID -> {
                            (context as Activity?)?.let { deskCommonUtil.getGcInterface()?.launch(it) }

                        }
                    }

                    // Runs after navigation so the row highlight and community stash follow the
                    // new current module; an exception thrown above skips both.
                    swapCommunitySelection()
                    uiHandler?.refresh()

                } catch (e: Exception) {
                }
            }
        }
    }

    override fun getBundle(actionKey: String): Bundle {
        val bundle = super.getBundle(actionKey)
        when (actionKey) {
            ZDPCommonConstants.ADD_TOPIC_ID -> {
                communityCategoryId?.let {
                    bundle.putString("communityCategId", it)
                }
                communitySubCategoryId?.let {
                    bundle.putString("communitySubCategoryId", it)
                }
            }
            ZDPCommonConstants.SUBMIT_TICKET_ID -> {
                // getFormToLoad's first value becomes departmentId and its second layoutId; a null
                // result adds nothing.
                with(deskCommonUtil.getFormToLoad()) {
                    this ?: return@with
                    bundle.putString("departmentId", first)
                    bundle.putString("layoutId", second)
                }
            }
        }
        return bundle
    }

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        str: String?,
        isPagination: Boolean
    ) {
        // The list is rebuilt from scratch on each call, so repeated loads do not duplicate rows.
        currentListData.clear()

        // The header row uses the fixed id "11101" and shows the app label.
        currentListData.add(
            ZPlatformContentPatternData(
                "11101",
                ZDPCommonUtil.getInstance(context).getAppLabel(context),
                "headerCell"
            )
        )

        sideMenuMap?.let {
            // For example, when currentSelectedModule equals KB_ID, only the row keyed KB_ID gets
            // "selectedCell" and all others "defaultCell".
            for (entry in it) {
                currentListData.add(
                    ZPlatformContentPatternData(
                        entry.key,
                        entry.value,
                        if (zdpCommonUtil.currentSelectedModule == entry.key) {
                            "selectedCell"
                        } else {
                            "defaultCell"
                        }
                    )
                )
            }
        }

        onListSuccess.invoke(
            currentListData
        )
    }

    override fun initialize(
        e: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(e, onSuccess, onFail, listUIHandler, navigationHandler)
        // The map is reloaded on every initialize, while the module selection is not.
        sideMenuMap = zdpCommonUtil.getMapForSideMenu()

        if (firstLaunch) {
            e?.getString("currentModuleId")?.let {
                zdpCommonUtil.currentSelectedModule = it
            }
            firstLaunch = false
        }
        // These subscriptions deliver the results handled in onResultData.
        navHandler?.subscribeForResult("reqKeySideMenu")
        navHandler?.subscribeForResult("reqCommunityCategId")
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)

    }

    override fun onResultData(requestKey: String, bundle: Bundle?) {
        when (requestKey) {
            "reqKeySideMenu" -> {
                // The current module changes and the list refreshes only when the result carries
                // "currentModuleId"; the swap runs either way.
                bundle?.getString("currentModuleId")?.let {
                    zdpCommonUtil.currentSelectedModule = it
                    uiHandler?.refresh()
                }
                swapCommunitySelection()
            }
            "reqCommunityCategId" -> {
                // Both ids are replaced from the bundle, so a missing key or a null bundle clears
                // them to null.
                communityCategoryId = bundle?.getString("communityCategId")
                if (bundle?.getString("communityCategId") != null) {
                    communitySubCategoryId = null
                }
                communitySubCategoryId =
                    bundle?.getString("communitySubCategoryId")
            }
            // Results for ADD_TOPIC_ID have no effect.
            ZDPCommonConstants.ADD_TOPIC_ID -> {
            }

        }
    }
}
