/*
 * Loads the participants of one community topic page by page through ZDPortalCommunityAPI and
 * binds them to platform list rows, either as a short preview or as the full list. Each fetch
 * reads the inherited fromIdx, asks for 5 or 25 users and passes the handlers to
 * UsersPageCallback. Preview rows get only the user's image, while full-list rows use the parent
 * binding. Clicking followers opens a screen for the same topic, and refresh resets paging before
 * the UI reloads.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.api.ZDPortalCommunityAPI
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ASAPUser
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.asap_community.repositorys.UsersPageCallback
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class CommunityParticipantsBinder(
    var c: Context,
    var topicId: String,
    var isFullList: Boolean = false,
    var onParticipantsLoaded: () -> Unit = {}
) :
    ParticipantsListBinder(c, ZDPCommonConstants.COMMUNITY_ID) {

    // Kotlin resolves a call with only a context and topic id to this constructor, so that call
    // gives the full list, not the preview default of the primary constructor.
    constructor(c: Context, topicId: String) : this(c, topicId, true, {})

    override fun triggerDataFetch(
        onSuccess: (List<ASAPUser>, Boolean) -> Unit,
        onFailure: (ZDPortalException) -> Unit
    ) {
        // The full list pages in larger chunks than the short preview
        val limit = if (isFullList) 25 else 5
        // For example, a first preview page sends from=1 and limit=5.
        val params = HashMap<String, String>()
        params["from"] = fromIdx.toString()
        params["limit"] = limit.toString()
        ZDPortalCommunityAPI.getTopicParticipants(
            UsersPageCallback(onSuccess, limit, onFailure),
            topicId,
            params
        )
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        // Full-list rows use the parent binding unchanged; only preview rows take the image-only
        // path below.
        if (isFullList) {
            return super.bindListItem(data, items)
        }
        // Rows whose data is not an ASAPUser, or that have no zpUserImage view, are returned as
        // they came.
        val entity = data.data as? ASAPUser ?: return items
        val imageView = items.firstOrNull { it.key == "zpUserImage" } ?: return items
        // The image view gets placeholder text made from the user's name as well as the photo URL.
        imageView.setImageData(
            deskCommonUtil.getPlaceHolderText(entity.name),
            photoURL = entity.photoURL
        )
        return items
    }

    override fun doPerform(key: String, data: ZPlatformPatternData?) {
        // The parent handles every key first; only zpFollowersClicked adds navigation here.
        super.doPerform(key, data)
        if (key == "zpFollowersClicked") {
            navHandler?.startNavigation(
                ZPlatformNavigationData.Builder()
                    .add().passData(Bundle().apply {
                        // The next screen receives the topic id and a localized participants
                        // title.
                        putString("topicId", topicId)
                        putString(
                            "screenTitle",
                            deskCommonUtil.getString(
                                context,
                                R.string.DeskPortal_Community_Title_participants
                            )
                        )
                    }).build()
            )
        }
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        // Success is reported right away, without waiting for the first page of participants.
        onSuccess()
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
    }


    override fun onListLoaded() {
        super.onListLoaded()
        // The host's callback runs after the parent has handled the loaded list.
        onParticipantsLoaded()
    }

    fun refresh() {
        // Paging restarts at index 1 and the cached rows are cleared before the reload, so old
        // participants are not kept alongside the new ones.
        fromIdx = 1
        currentListData.clear()
        uiHandler?.refresh()
    }
}
