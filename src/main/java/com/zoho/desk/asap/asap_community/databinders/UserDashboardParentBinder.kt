/*
 * Drives a community user profile screen: it reads a user from the launch bundle, fills the header
 * and contributor fields, shows a follow toggle in the top bar and supplies two paged tabs.
 * initialize must run first, because it sets userData and canShowFollowOption, which every later
 * bind and action reads. Loading the header fetches the user's community details and, when
 * following is allowed, works out whether the viewer already follows this user. A follow click
 * flips the state at once, redraws the icon and label through updateFollow, then calls follow or
 * unfollow and reverts the state if the call fails.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle

import com.zoho.desk.asap.api.ZDPortalUsersAPI
import com.zoho.desk.asap.api.response.ASAPCommunityUser
import com.zoho.desk.asap.api.response.ASAPUser
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.asap_community.repositorys.CommunityRepository
import com.zoho.desk.asap.asap_community.repositorys.UserCallback
import com.zoho.desk.asap.asap_community.repositorys.UserExistsCheck
import com.zoho.desk.asap.asap_community.repositorys.UserFollowCallback
import com.zoho.desk.asap.asap_community.repositorys.UsersCacheCallback
import com.zoho.desk.asap.common.databinders.ZDPortalDetailsBinder
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPageContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

import java.util.ArrayList
import java.util.HashMap

class UserDashboardParentBinder(c: Context): ZDPortalDetailsBinder(c) {

    // Shared repository instance, created on first use
    private val communityAPIRepo: CommunityRepository = CommunityRepository.instance
        ?: CommunityRepository(c).also { CommunityRepository.instance = it }

    /**
     * Set only by the user details response; bindItems reads it for the joining time.
     */
    private var communityUser: ASAPCommunityUser? = null
    /**
     * Parsed in initialize from JSON under the bundle key "userData"; while null, no details
     * request is made and the text fields stay empty.
     */
    private var userData: ASAPUser? = null

    /**
     * True only when a user is signed in and this profile's id differs from the current user id.
     */
    private var canShowFollowOption: Boolean = false
    private var isFollowing: Boolean = false
    /**
     * Set while a follow or unfollow request is running, so further clicks are ignored until it
     * answers.
     */
    private var isFollowApiTriggered: Boolean = false


    /**
     * Captured in bindTopNavigation so updateFollow can change these views later; null until the
     * top bar has been bound.
     */
    private var followIconView : ZPlatformViewData? = null
    private var followLabelView : ZPlatformViewData? = null


    override fun getZPlatformHeaderData(
        onHeaderSuccess: (data: ZPlatformContentPatternData) -> Unit,
        onFail: (type: ZPUIStateType) -> Unit
    ) {
        // If userData or its id is null, nothing here calls onHeaderSuccess.
        userData?.id?.let { userId ->
            ZDPortalUsersAPI.getUserDetails(userId, UserCallback(
                {
                    invokeOnFail(onFail, it)
                }, {
                    communityUser = it
                    // The pattern data is empty; bindItems takes its content from communityUser
                    // instead.
                    onHeaderSuccess(ZPlatformContentPatternData(""))
                }
            ), HashMap())
        }
        if(canShowFollowOption){
            val followUserID = userData?.id
            // Updates the UI only when the reported status differs from the current one, so an
            // unchanged status causes no redraw.
            val followersCallback: (isFollowing: Boolean) -> Unit ={
                if(it != isFollowing) {
                    isFollowing = it
                    updateFollow()
                }
            }
            val followersAPICheck = UserExistsCheck(communityAPIRepo, followUserID, followersCallback)
            // Use the cached followed users when present, otherwise fetch them first
            val users = communityAPIRepo.usersList?.data
            // True only when the cached list exists and has entries; a null or empty cache leads
            // to the network request below.
            if(users?.isNullOrEmpty() == false){
                followersAPICheck.invoke()
            }else {
                // The followed users are requested first, and the callback, repository and check
                // are handed to UsersCacheCallback.
                ZDPortalUsersAPI.myFollowedUsers(UsersCacheCallback(followersCallback, communityAPIRepo, followersAPICheck), HashMap())
            }
        }
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (type: ZPUIStateType) -> Unit,
        detailUIHandler: ZPlatformOnDetailUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, detailUIHandler, navigationHandler)
        screenTitle = (
            deskCommonUtil.getString(context,R.string.DeskPortal_Title_profile)
        )
        bundle?.getString("userData")?.let { stringData ->
            userData = gson.fromJson(stringData, ASAPUser::class.java)
        }
        // Signed-out viewers never get the follow option; on one's own profile the ids match, so
        // it is false as well.
        canShowFollowOption = if(prefUtil.isUserSignedIn())userData?.id != prefUtil.getCurrentUserID() else false
        uiHandler?.renderSegmentUI(ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPSegmentType.collapsingHeader)
        uiHandler?.renderSegmentUI(ZPSegmentType.container)
        uiHandler?.renderSegmentUI(ZPSegmentType.bottomNavigationBar)
        onSuccess()
    }


    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        val data = super.bindTopNavigation(items)
        data?.forEach {data ->
            when(data.key){
                "zpfollowicon" ->{
                    followIconView = data
                    // Both follow views are hidden together whenever following is not allowed.
                    data.isHide = !canShowFollowOption
                    data.setImageData(null, deskCommonUtil.getDrawable(context, if(isFollowing) R.drawable.zdp_ic_select else R.drawable.zdp_ic_add),  null, null)
                }
                "zpfollowlabel" ->{
                    followLabelView = data
                    data.isHide = !canShowFollowOption
                    data.setData(deskCommonUtil.getString(context,if(isFollowing) R.string.DeskPortal_Community_Options_following else R.string.DeskPortal_Community_Options_follow))
                }
            }
        }
        return data
    }


    override fun bindItems(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        items.forEach { item ->
            when(item.key){
                "zpContributorImage" ->{
                    val userImage = userData?.photoURL
                    val placeHolder = userData?.name
                    item.setImageData(deskCommonUtil.getPlaceHolderText(placeHolder), null, userImage, null)
                }
                "zpContributorName" -> {
                    item.setData(userData?.name)
                }
                "zpContributorLabel" ->{
                    // The label row is hidden when the user has no label name.
                    item.isHide = userData?.label?.name == null
                    item.setData(userData?.label?.name)
                }
                "zpMemberStartTime" ->{
                    // Hidden unless the joining time could be shown
                    communityUser?.let label@{ userCommunityData ->
                        userCommunityData.joiningTime?.let {time ->
                            item.setData(deskCommonUtil.getString(context,R.string.DeskPortal_Community_member_since, deskCommonUtil.calculateYearElapsed(context, time).toString()))?.let{
                                // Returning Unit keeps the outer let's result non-null, so the
                                // elvis branch does not run; when communityUser or joiningTime is
                                // null the chain yields null and the row is hidden.
                                return@label
                            }
                        }
                    } ?: run { item.isHide = true }
                }
            }
        }
        return items
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        // Clicks are dropped while a request is still running, which keeps follow and unfollow
        // calls from overlapping.
        if(actionKey == "onFollowClick" && !isFollowApiTriggered) {
            // Optimistic toggle: starting from false, the state becomes true, the icon shows as
            // selected, and followUser is called below.
            isFollowing = !isFollowing
            updateFollow()
            isFollowApiTriggered = true
            val userID = userData?.id
            val followCallback = UserFollowCallback ({ error ->
                isFollowApiTriggered = false
                // On error the earlier toggle is undone, so the UI shows the last confirmed state
                // again.
                isFollowing = !isFollowing
                updateFollow()
                zdpCommonUtil.checkAndGetErrorMsg(error, serverErrorHeaderRes)?.let {
                    uiHandler?.showToast(it)
                }
            },communityAPIRepo, {
                isFollowApiTriggered = false
                // isFollowing already holds the new state here, so the toast confirms whichever
                // action the request carried out.
                uiHandler?.showToast( deskCommonUtil.getString(context,if(isFollowing) R.string.DeskPortal_Toastmsg_user_follow else R.string.DeskPortal_Toastmsg_user_unfollow))
            }, isFollowing, userID)
            // The state was flipped above, so true here means the user asked to follow.
            if(isFollowing) {
                ZDPortalUsersAPI.followUser(userID, followCallback, HashMap())
            } else {
                ZDPortalUsersAPI.unFollowUser(userID, followCallback, HashMap())
            }

        }
    }

    private fun updateFollow(){
        val followIcon = followIconView
        val followLabel = followLabelView
        // Before the top bar is bound there is nothing to update; bindTopNavigation later reads
        // isFollowing directly, so no state is lost.
        if(followIcon == null || followLabel == null) return
        followIcon.setImageData(null, deskCommonUtil.getDrawable(context, if(isFollowing) R.drawable.zdp_ic_select else R.drawable.zdp_ic_add), null, null)
        followLabel.setData(deskCommonUtil.getString(context,if(isFollowing) R.string.DeskPortal_Community_Options_following else R.string.DeskPortal_Community_Options_follow))
        uiHandler?.updateSegmentItemUI(ZPSegmentType.topNavigationBar, listOf(followIcon, followLabel))
    }

    override fun retryAction() {
        super.retryAction()
        uiHandler?.refresh()
    }

    override fun getZPlatformViewPagerData(
        recordId: String,
        fieldName: String
    ): ArrayList<ZPlatformPageContentPatternData> {
        val bundle = Bundle()
        // The child pages receive only the id under "userData", not the JSON that initialize
        // parses.
        bundle.putString("userData", userData?.id)
        val dashboard = ZPlatformPageContentPatternData(SCREEN_DASHBOARD, "communityDashboardScreen", bundle, deskCommonUtil.getString(context,R.string.DeskPortal_Community_Label_dashboard))
        val activity = ZPlatformPageContentPatternData(SCREEN_ACTIVITY, "communityActivityScreen", bundle, deskCommonUtil.getString(context,R.string.DeskPortal_Community_Label_activity))
        // The tab order is dashboard first, then activity.
        return arrayListOf(dashboard, activity)
    }

    companion object {
        /**
         * Though marked deprecated, these keys still identify the two pages built above.
         */
        @Deprecated("")
        const val SCREEN_DASHBOARD = "dashboard"
        @Deprecated("")
        const val SCREEN_ACTIVITY = "activity"
    }
}
