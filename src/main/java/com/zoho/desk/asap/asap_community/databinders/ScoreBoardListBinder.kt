/*
 * Loads the score board for one user and shows each entry with its points, icon, name and
 * description. initialize reports success at once, and the entries load later in
 * getZPlatformListData through ZDPortalUsersAPI.getScoreBoard. The request carries the given
 * userId and an empty parameter map. Failures go to ScoreBoardFailureHandler, which does nothing,
 * so neither onListSuccess nor onFail is called after an error.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalUsersAPI
import com.zoho.desk.asap.api.response.ASAPScoreBoard
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.asap_community.repositorys.CommunityRepository
import com.zoho.desk.asap.asap_community.repositorys.ScoreBoardDownloadCallback
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType
import kotlin.math.roundToInt

class ScoreBoardListBinder(
    context: Context,
    private val userId: String,
    private val onUiRendered: () -> Unit
) : ZDPortalListBinder(context) {

    private val communityRepository =
        CommunityRepository.instance ?: CommunityRepository(context).also { CommunityRepository.instance = it }

    override fun initialize(
        dataBundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (errorType: ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(dataBundle, onSuccess, onFail, listUIHandler, navigationHandler)
        // Success is reported straight after setup, before any score board data has been
        // requested.
        onSuccess()
    }

    override fun getZPlatformListData(
        onListSuccess: (dataList: ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (errorType: ZPUIStateType) -> Unit,
        query: String?,
        addLoader: Boolean
    ) {
        ZDPortalUsersAPI.getScoreBoard(ScoreBoardDownloadCallback(ScoreBoardFailureHandler) {
            // A null or empty response is dropped without calling any callback, so the list
            // receives no update.
            if (!it?.data.isNullOrEmpty()) {
                // Each row is keyed by its position in the response, so the keys are "0", "1" and
                // so on.
                it?.data?.forEachIndexed { index, asapScoreBoard ->
                    currentListData.add(
                        ZPlatformContentPatternData(
                            index.toString(), asapScoreBoard
                        )
                    )
                }
                // onUiRendered is called before the rows are handed over, and only when data
                // arrived.
                onUiRendered()
                onListSuccess(currentListData)
            }
        }, userId, HashMap())
    }

    override fun bindListItem(
        componentPattern: ZPlatformContentPatternData, componentItems: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        // Null data gives a null entry; data of any other type throws at this cast.
        val asapScoreBoard: ASAPScoreBoard? = componentPattern.data as ASAPScoreBoard?
        componentItems.forEach {
            when (it.key) {
                "zpPoints" -> {
                    // pointsEarned is converted to a double and rounded to the nearest whole
                    // number before formatting, so 12.6 becomes "13". A null value throws at the
                    // !! operator.
                    it.setData(
                        deskCommonUtil.getFormattedCount(asapScoreBoard?.pointsEarned?.toDouble()!!.roundToInt().toString())
                    )
                }

                "zpPointIcon" -> {
                    // Every row shows the same points icon.
                    it.setImageData(
                        placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_points)
                    )
                }

                "zpPointItemDetail" ->
                    it.setData(asapScoreBoard?.description)

                "zpPointItemHeader" ->
                    it.setData(asapScoreBoard?.name)
            }
        }
        return componentItems
    }

    /**
     * Logs nothing and rethrows nothing, so a failed load leaves the list exactly as it was.
     */
    object ScoreBoardFailureHandler : (ZDPortalException) -> Unit {
        override fun invoke(p1: ZDPortalException) {
            // Failures while loading the score board are ignored
        }

    }
}
