/*
 * Drives a user dashboard screen for one community user. initialize reads the user id from the
 * "userData" extra, renders the container segment and reports success. getZPlatformHeaderData then
 * fetches that user's game achievements and keeps them in a field. bindItems fills each view by
 * key from those achievements and from string and drawable resources. It also hides the badges and
 * points cards and keeps them in fields, so that the list binders' callbacks can reveal the cards
 * later through uiHandler.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.api.ZDPortalUsersAPI
import com.zoho.desk.asap.api.response.ASAPGameAchievement
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.asap_community.repositorys.CommunityRepository
import com.zoho.desk.asap.asap_community.repositorys.GameAchievementDownloadCallback
import com.zoho.desk.asap.common.databinders.ZDPortalDetailsBinder
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType
import java.util.ArrayList
import java.util.HashMap

internal class UserDashboardBinder(c: Context) : ZDPortalDetailsBinder(c) {

    // Shared repository instance, created on first use
    private val communityAPIRepo: CommunityRepository =
        CommunityRepository.instance ?: CommunityRepository(c).also { CommunityRepository.instance = it }
    /**
     * Stays null until the achievements fetch succeeds, so any bindItems pass before that sees
     * null badge, point and level values.
     */
    private var userAchievement: ASAPGameAchievement? = null
    private var userId: String? = null
    /**
     * Set during bindItems and read later from the list binder callbacks. If no view with the
     * matching key is bound, this stays null and the callback does nothing.
     */
    private var userPointsHolder: ZPlatformViewData? = null
    private var userBadgesHolder: ZPlatformViewData? = null

    override fun getZPlatformHeaderData(
        onHeaderSuccess: (ZPlatformContentPatternData) -> Unit,
        onFail: (ioError: ZPUIStateType) -> Unit
    ) {
        // The first lambda handles failure and the second handles success. userId may be null here
        // if the extra was missing, and the empty map sends no extra query parameters.
        ZDPortalUsersAPI.getUserGameAchievements(GameAchievementDownloadCallback({
            invokeOnFail(onFail, it)
        }, {
            userAchievement = it
            // The pattern data carries no values of its own; bindItems reads everything from
            // userAchievement.
            onHeaderSuccess(ZPlatformContentPatternData(""))
        }), userId, HashMap())
    }

    override fun bindItems(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {

        // Items are changed in place and the same list is returned, and any key not listed below
        // is left untouched.
        items.forEach { viewData ->
            when (viewData.key) {
                "zpBadgeCount" -> {
                    viewData.setData(userAchievement?.badgeCount)
                }

                "zpBadgeLabel" -> {
                    viewData.setData(
                        deskCommonUtil.getString(context, R.string.DeskPortal_Community_Label_badges)
                    )
                }

                "zpPointCount" -> {
                    viewData.setData(
                        deskCommonUtil.getFormattedCount(userAchievement?.points)
                    )
                }

                "zpPointLabel" -> {
                    viewData.setData(
                        deskCommonUtil.getString(context, R.string.DeskPortal_Community_Label_points)
                    )
                }

                "zpBadgesHeader" -> {
                    viewData.setData(
                        deskCommonUtil.getString(context, R.string.DeskPortal_Community_Label_badges)
                    )
                }

                "zpPointHeader" -> {
                    viewData.setData(
                        deskCommonUtil.getString(context, R.string.DeskPortal_Community_Label_points)
                    )
                }

                "infoCardHeader" -> {
                    viewData.setData(
                        deskCommonUtil.getString(context, R.string.DeskPortal_Community_Label_dashboard)
                    )
                }

                "zpLevelCount" -> {
                    // Falls back to "0 Labs" when the achievement, its level or the level name is
                    // null, and also when the name is empty, as ifEmpty maps a name of "" to the
                    // fallback too.
                    viewData.setData(
                        userAchievement?.level?.name?.ifEmpty { "0 Labs" } ?: "0 Labs"
                    )
                }

                "zpLevelLabel" -> {
                    viewData.setData(
                        deskCommonUtil.getString(context, R.string.DeskPortal_Community_Label_level)
                    )
                }

                "zpPointsListItem" -> {
                    // The !! throws if initialize found no "userData" extra. The callback reads
                    // userPointsHolder when it runs, not now, so it still finds the holder if that
                    // key is bound later in this same loop.
                    viewData.setListDataBridge(ScoreBoardListBinder(context, userId!!) {
                        userPointsHolder?.let {
                            it.isHide = false
                            uiHandler?.updateSegmentItemUI(
                                ZPSegmentType.container,
                                it
                            )
                        }
                    })
                }

                "dashboardBadgeItem" -> {
                    // Same pattern as the points list: the callback unhides the badges card and
                    // pushes a container update through uiHandler.
                    viewData.setListDataBridge(UserBadgesBinder(context, userId!!) {
                        userBadgesHolder?.let {
                            it.isHide = false
                            uiHandler?.updateSegmentItemUI(
                                ZPSegmentType.container,
                                it
                            )
                        }
                    })
                }

                "zpPointsIcon" -> {
                    viewData.setImageData(
                        null,
                        deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_points)
                    )
                }

                "zpBadgesIcon" -> {
                    viewData.setImageData(
                        null,
                        deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_user_badges)
                    )
                }

                "zpLevelIcon" -> {
                    viewData.setImageData(
                        null,
                        deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_user_level)
                    )
                }

                // Card holders stay hidden until their list binder reports back
                "dashboardBadgesCardHolder" -> {
                    // Kept so the UserBadgesBinder callback can set isHide back to false once it
                    // reports.
                    viewData.isHide = true
                    userBadgesHolder = viewData
                }

                "dashboardPointsCardHolder" -> {
                    // Kept so the ScoreBoardListBinder callback can reveal the card the same way.
                    viewData.isHide = true
                    userPointsHolder = viewData
                }
            }
        }

        return items
    }

    override fun initialize(
        intentExtra: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ioError: ZPUIStateType) -> Unit,
        detailUIHandler: ZPlatformOnDetailUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(intentExtra, onSuccess, onFail, detailUIHandler, navigationHandler)
        // A null bundle or a missing key leaves userId null, which later makes the !! in bindItems
        // throw.
        userId = intentExtra?.getString("userData")

        // The safe call skips rendering when no uiHandler is set.
        this.uiHandler?.renderSegmentUI(ZPSegmentType.container)
        // Reported, so the page asks for its header data.
        onSuccess()
    }
}
