/*
 * Drives the community dashboard screen by loading topic types and then using the stored
 * landing-page preference to decide whether the tab bar and top navigation holder are shown. It
 * also supplies a two-page pager of categories and recent topics. bindItems and bindTopNavigation
 * capture the tab bar and toolbar view data so that changeTabBarVisibility can later push a
 * changed canShowPagerTitle through the UI handler. initialize renders the three segments and
 * subscribes for background-refresh results. onResultData reacts to results from child pages by
 * toggling progress, forwarding pass-on navigation and relaying category ids.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.asap_community.entities.CommunityCategory2
import com.zoho.desk.asap.asap_community.repositorys.CommunityRepository
import com.zoho.desk.asap.common.databinders.ZDPortalDetailsBinder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPageContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

class CommunityDashboardBinder(val c: Context)  : ZDPortalDetailsBinder(c,
    ZDPCommonConstants.COMMUNITY_ID) {

    /**
     * Controls both the tab bar and the top navigation holder; it stays false until topic types
     * load or a result turns it on.
     */
    private var canShowPagerTitle = false
    /**
     * Reuses the shared repository instance, creating and publishing one if none exists yet.
     */
    private var communityRepository=CommunityRepository.instance ?: CommunityRepository(c).also {
        CommunityRepository.instance=it
    }
    /**
     * Captured during binding so that later visibility changes can update views that are already
     * bound; these stay null until the binds run.
     */
    private var tabBarView:ZPlatformViewData?=null
    private var toolbarParent:ZPlatformViewData?=null

    private var selectedCategory:CommunityCategory2?=null


     override fun bindItems(data: ZPlatformContentPatternData,items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {

        items.forEach { viewData ->
             when(viewData.key) {
                 "communityTypeTabBar"->{
                    viewData.isHide = !canShowPagerTitle
                    tabBarView=viewData
                }
                 "community-TabViewPagingLayout" ->{
                    viewData.apply {
                        val landingPage = communityRepository.preference?.landingPage ?:""
                        // Opens page index 1 (recent topics) unless the preference is exactly
                        // "ALLCATEGORY", which opens index 0 (categories); a missing preference
                        // reads as "" and so opens index 1.
                        setData(null,null,if(landingPage!="ALLCATEGORY")1 else 0)
                    }
                }
                 "categories"->{
                     viewData.setData(
                         deskCommonUtil.getString(context, R.string.DeskPortal_Helpcenter_sections_subheading))
                 }
                 "communityTopicListScreen" ->{
                     viewData.setData(
                         deskCommonUtil.getString(context, R.string.DeskPortal_Community_lable_recent))
                 }
            }
        }
        return items
    }

    /**
     * Does nothing for views not yet captured; otherwise it reapplies isHide and asks the UI
     * handler to redraw the container and top navigation segments.
     */
    private fun changeTabBarVisibility(){
        tabBarView?.apply {
            isHide = !canShowPagerTitle
            uiHandler?.updateSegmentItemUI(ZPSegmentType.container,this)
        }

        toolbarParent?.apply {
            isHide = !canShowPagerTitle
            uiHandler?.updateSegmentItemUI(ZPSegmentType.topNavigationBar,this)
        }

    }


    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        items.firstOrNull { it.key=="topNavigationHolder"}?.apply {
            toolbarParent=this
            isHide = !canShowPagerTitle
        }
        return super.bindTopNavigation(items)
    }

    override fun getZPlatformHeaderData(onHeaderSuccess: (ZPlatformContentPatternData) -> Unit,onFail: (ZPUIStateType) -> Unit) {

        // The categories argument is not read, and the header content is empty; this path only
        // sets the visibility flag and hands back a placeholder pattern.
        fun onSuccess(categories: ArrayList<String>){

            val landingPage = communityRepository.preference?.landingPage ?:""
            canShowPagerTitle = landingPage != "ALLCATEGORY"
            val contentData =  ZPlatformContentPatternData(String(), String())
            onHeaderSuccess.invoke(contentData)
            // Affects only views already captured by the bind methods; views bound later read
            // canShowPagerTitle themselves.
            changeTabBarVisibility()
        }

        fun onError(it: ZDPortalException){
            // On failure the tabs are shown regardless of the preference, and then the failure is
            // reported.
            canShowPagerTitle = true
            changeTabBarVisibility()
            invokeOnFail(onFail, it)
        }

        // Local functions are passed as references, so both callbacks update this binder's state.
        communityRepository.loadTopicTypes(::onSuccess,::onError)

    }

    /**
     * Page "1" (categories) and page "2" (recent topics) sit at indices 0 and 1, matching the
     * start index chosen in bindItems.
     */
    override fun getZPlatformViewPagerData(recordId: String, fieldName: String): java.util.ArrayList<ZPlatformPageContentPatternData> {
        val viewPagerData = ArrayList<ZPlatformPageContentPatternData>()

        ZPlatformPageContentPatternData("1", "communityCategoryListScreen").apply {
            pageTitle = deskCommonUtil.getString(context, R.string.DeskPortal_Helpcenter_sections_subheading)
            viewPagerData.add(this)
        }

        ZPlatformPageContentPatternData("2", "communityTopicChildListScreen").apply {
            pageTitle = deskCommonUtil.getString(context, R.string.DeskPortal_Community_lable_recent)
            viewPagerData.add(this)
        }
        return viewPagerData
    }

    override fun initialize(extras: Bundle?, onSuccess: () -> Unit, onFail: (ZPUIStateType) -> Unit, detailUIHandler: ZPlatformOnDetailUIHandler, navigationHandler: ZPlatformOnNavigationHandler) {
        super.initialize(extras, onSuccess, onFail, detailUIHandler, navigationHandler)
        val title = deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_community_title)
        screenTitle = title
        uiHandler?.renderSegmentUI(ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPSegmentType.container)
        uiHandler?.renderSegmentUI(ZPSegmentType.bottomNavigationBar)
        // Subscribes to the background-refresh flag handled in onResultData.
        navHandler?.subscribeForResult("isBgRefreshing")
    }

    override fun onResultData(requestKey: String, result: Bundle?) {
        super.onResultData(requestKey, result)
        when (requestKey) {
            "isBgRefreshing" -> {
                // Bundle.getBoolean yields false for a missing key, so a bundle without the flag
                // hides the progress.
                result?.getBoolean("isBgRefreshing")?.let {
                    showHideToolbarProgress(it)
                }
            }

            "communityPasson" -> {

                result?.getString("screenId")?.let {
                    // Pass-on navigation replaces this screen with the given screen id and
                    // forwards the whole result bundle.
                    navHandler?.startNavigation(ZPlatformNavigationData.invoke().passOn().setNavigationKey(it).passData(result).finishCurrentScreen().build())
                }

                // A false flag, including a missing key, forces the tabs and toolbar visible.
                result?.getBoolean("communityPasson")?.let {
                    if (!it) {
                        canShowPagerTitle = true
                        changeTabBarVisibility()
                    }
                }
            }

            "reqCommunityCategId" -> {
                result?.let {
                    // Relays the category selection bundle unchanged under the same key.
                    navHandler?.setResult("reqCommunityCategId",it)
                }
            }
        }
    }

    override fun resumeFromBackStack() {
        super.resumeFromBackStack()
        // On returning to this screen, listeners receive null category and subcategory ids, which
        // clears any earlier selection.
        val bundle = Bundle()
        bundle.putString("communityCategId",null)
        bundle.putString("communitySubCategoryId",null)
        navHandler?.setResult("reqCommunityCategId",bundle)
    }

    override fun retryAction() {
        super.retryAction()
        uiHandler?.refresh()
    }


}
