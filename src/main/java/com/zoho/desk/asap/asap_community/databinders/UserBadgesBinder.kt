/*
 * Shows a user's badges as a list of rows, each with an icon and a name. initialize reports
 * success at once, and getZPlatformListData starts a request for userId's badges.
 * UserBadgesListener then fills currentListData, hands it to the list and calls onUiRendered.
 * bindListItem draws each stored ASAPBadge.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.api.ZDPortalUsersAPI
import com.zoho.desk.asap.api.response.ASAPBadge
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.asap_community.repositorys.BadgesDownloadCallback
import com.zoho.desk.asap.asap_community.repositorys.CommunityRepository
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

class UserBadgesBinder(c: Context, val userId: String, val onUiRendered: () -> Unit): ZDPortalListBinder(c) {

    // Shared repository instance, created on first use
    val repository: CommunityRepository = CommunityRepository.instance
        ?: CommunityRepository(context).also { CommunityRepository.instance = it }

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        query: String?,
        refresh: Boolean
    ) {
        val listener = UserBadgesListener(onListSuccess, this)
        // Paging is fixed: the request starts at 1 and asks for at most 10, whatever the query or
        // refresh values.
        val params = HashMap<String, String>().apply {
            put("from", 1.toString())
            put("limit", 10.toString())
        }
        // onFail is never called here. The failure callback is BadgeFailureHandler, whose body is
        // empty, so nothing in this code adds rows or reports an error when the load fails.
        ZDPortalUsersAPI.getUserBadges(BadgesDownloadCallback(BadgeFailureHandler, listener), userId, params)
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        viewDataList: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        val badge = data.data as ASAPBadge?

        viewDataList.forEach { viewData ->
            when(viewData.key) {
                "zpBadgeItemIcon" -> {
                    // The bundled badge drawable is passed along with the badge's iconUrl. A null
                    // badge gives a null URL and a null label.
                    viewData.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_badge), badge?.iconUrl)
                }
                "zpBadgeItemLabel" -> {
                    viewData.setData(badge?.name)
                }
            }
        }

        return viewDataList
    }

    override fun initialize(
        payload: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(payload, onSuccess, onFail, listUIHandler, navigationHandler)
        // Success is reported immediately, and the badge rows arrive later through the listener.
        onSuccess()
    }

}
