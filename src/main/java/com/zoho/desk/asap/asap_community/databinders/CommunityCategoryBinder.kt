/*
 * Binds the header of a community category list screen: the title, the description, the topic and
 * follower counts, and a follow button whose text shows the follow state. bindItems fills the
 * header views and keeps references to the count, separator and follow views. updateFollow later
 * rewrites those views and pushes them to the collapsing header when the user toggles follow. A
 * follow tap flips the state locally first and then sends the follow or unfollow request, and the
 * error path flips it back and shows a toast. initialize must run before communityDB is read, and
 * the encrypted Room database is built once and shared through DeskCommunityDatabase.instance.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.room.Room
import com.zoho.desk.asap.api.ZDPortalCommunityAPI
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.asap_community.entities.CommunityCategory2
import com.zoho.desk.asap.asap_community.localdata.DeskCommunityDatabase
import com.zoho.desk.asap.asap_community.repositorys.CategoryFollowCallback
import com.zoho.desk.asap.asap_community.repositorys.CommunityRepository
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory

/**
 * Header state (categData, categoryId, isLocked) is read while bindItems runs, so it must be set
 * before the header is bound.
 */
abstract class CommunityCategoryBinder(context: Context): ZDPortalListBinder(context, ZDPCommonConstants.COMMUNITY_ID) {

    /**
     * Becomes true once bindItems has run; resumeFromBackStack reloads categData only after that.
     */
    private var hasHeader = false
    /**
     * View references are captured in bindItems so updateFollow can change their text and
     * visibility without a rebind; each stays null until its key is bound.
     */
    private var followView: ZPlatformViewData? = null
    private var followCountView: ZPlatformViewData? = null
    private var followSeparatorView: ZPlatformViewData? = null
    private var topicLabelView: ZPlatformViewData? = null
    var isLocked = false
    /**
     * True only after initialize has assigned communityDB; reading communityDB before that throws.
     */
    val isDBInitialized: Boolean
        get() = ::communityDB.isInitialized
    var categData: CommunityCategory2? = null
    var categoryId: String? = null
    // Shared repository instance, created on first use
    var communityRepository: CommunityRepository = CommunityRepository.instance
        ?: CommunityRepository(context).also { CommunityRepository.instance = it }
    lateinit var communityDB: DeskCommunityDatabase

    override fun bindItems(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        hasHeader = true
        super.bindItems(data, items)
        items.forEach {
            when (it.key) {
                "categoryTitle" -> {
                    it.setData(categData?.title)
                }
                "categoryDesc" -> {
                    it.setData(categData?.description)
                }
                "zpTopicCount" -> {
                    topicLabelView = it
                    // getString picks the singular or plural resource using the raw count as the
                    // quantity and the formatted count as the text; a null categData passes the
                    // string "null" to getFormattedCount and a quantity of 0.
                    it.setData(deskCommonUtil.getString(context,
                        R.string.DeskPortal_Community_topic_label_sing,
                        R.string.DeskPortal_Community_topic_label_multi,
                        deskCommonUtil.getFormattedCount(categData?.topicCount.toString()),
                        categData?.topicCount ?: 0))
                }
                "zpFollowerCount" -> {
                    followCountView = it
                    it.setData(deskCommonUtil.getString(context,
                        R.string.DeskPortal_Community_follower_label_sing,
                        R.string.DeskPortal_Community_follower_label_multi,
                        deskCommonUtil.getFormattedCount(categData?.followerCount.toString()),
                        categData?.followerCount ?: 0))
                }
                "zpDotSeparator" -> {
                    followSeparatorView = it
                }
                "zpFollowButton" -> {
                    followView = it
                    // The follow label comes from the repository database row for categoryId, not
                    // from categData; when no row is found, the text is Follow.
                    val categ = communityRepository.database.deskCommunityCategoryDAO().getCategory(categoryId)
                    it.setData(if (categ != null && categ.isFollowing)
                        deskCommonUtil.getString(context, R.string.DeskPortal_Community_Options_unfollow)
                    else deskCommonUtil.getString(context, R.string.DeskPortal_Community_Options_follow))
                    it.isHide = isLocked || !prefUtil.isUserSignedIn()
                }
            }
        }
        // The dot between the counts shows only when both the follower and topic labels have text.
        followSeparatorView?.isHide = TextUtils.isEmpty(followCountView?.dataValue?.data) || TextUtils.isEmpty(topicLabelView?.dataValue?.data)
        return items
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        if (actionKey == "zpFollowButtonClicked") {
            // Nothing happens when categData is null.
            categData?.let { categData ->
                updateFollow(!categData.isFollowing)
                // The state is already flipped here, so the boolean argument holds the new state.
                // The trailing lambda recomputes the inverse when it is called, which flips the
                // state back, then toasts any message returned by checkAndGetErrorMsg.
                var callBackListener = CategoryFollowCallback(communityRepository, categoryId, {}, !categData.isFollowing) {
                    updateFollow(!categData.isFollowing)
                    val errMessage = zdpCommonUtil.checkAndGetErrorMsg(it, serverErrorHeaderRes)
                    errMessage?.let { it1 ->
                        uiHandler?.showToast(it1)
                    }
                }
                // The state has already been toggled locally, so a now-unfollowed category was followed before
                if (!categData.isFollowing) {
                    ZDPortalCommunityAPI.unFollowCategory(callBackListener, categoryId, null)
                } else {
                    ZDPortalCommunityAPI.followCategory(callBackListener, categoryId, null)
                }
            }
        } else if (actionKey == "zpFollowersClicked") {
            // Opens the follower list, passing categData's id and a screen title built the same
            // way as the follower count label.
            navHandler?.startNavigation(ZPlatformNavigationData.Builder().add().passData(Bundle().apply {
                putString("communityCategId", categData?.categoryId)
                putString("screenTitle", deskCommonUtil.getString(context,
                    R.string.DeskPortal_Community_follower_label_sing,
                    R.string.DeskPortal_Community_follower_label_multi,
                    deskCommonUtil.getFormattedCount(categData?.followerCount.toString()),
                    categData?.followerCount ?: 0))
            }).build())
        }
    }

    /**
     * Sets isFollowing, updates the button text, moves followerCount by one and refreshes the
     * collapsing header with only the views that were bound. For example, followerCount 4 with
     * follow=true becomes 5, and the revert call with false brings it back to 4. The count changes
     * only if followCountView was bound.
     */
    private fun updateFollow(follow: Boolean) {
        categData?.let {
            it.isFollowing = follow
            val list = arrayListOf<ZPlatformViewData>()
            followView?.let {view ->
                view.setData(deskCommonUtil.getString(
                    context, if (it.isFollowing) R.string.DeskPortal_Community_Options_unfollow else R.string.DeskPortal_Community_Options_follow)
                )
                list.add(view)
            }
            followCountView?.let {view ->
                it.followerCount += if (follow) 1 else -1
                var followLabelTxt = deskCommonUtil.getString(
                    context,
                    R.string.DeskPortal_Community_follower_label_sing,
                    R.string.DeskPortal_Community_follower_label_multi,
                    deskCommonUtil.getFormattedCount(it.followerCount.toString()),
                    it.followerCount
                )
                view.setData(followLabelTxt)
                list.add(view)
                followSeparatorView?.let { view ->
                    view.isHide = TextUtils.isEmpty(followLabelTxt)
                    list.add(view)
                }
            }
            uiHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.collapsingHeader, list)
        }
    }


    override fun initialize(
        data: Bundle?,
        onSuccess: () -> Unit,
        onFail: (stateType: ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(data, onSuccess, onFail, listUIHandler, navigationHandler)
        // Must come before any use of communityDB; isDBInitialized becomes true here.
        communityDB = getCommunityDatabase(context)

    }

    override fun resumeFromBackStack() {
        super.resumeFromBackStack()
        if (hasHeader) {
            categoryId?.let {
                // Reloads categData from the local database when the screen comes back; this is
                // skipped before the first header bind or when categoryId is null.
                categData = getCommunityDatabase(context).deskCommunityCategoryDAO().getCategory(it)
            }
        }
    }

    // Builds the shared encrypted community database on first use
    private fun getCommunityDatabase(context: Context): DeskCommunityDatabase {
        if (DeskCommunityDatabase.instance == null) {
            // The application context keeps the shared instance from holding a screen's context.
            // Main-thread queries are allowed because bindItems and resumeFromBackStack call the
            // DAO synchronously. The migrations take the schema from 1 to 2 and from 2 to 3, and
            // SupportFactory opens the file through SQLCipher with the passphrase bytes.
            DeskCommunityDatabase.instance = Room.databaseBuilder(
                context.applicationContext,
                DeskCommunityDatabase::class.java,
                "ASAPCommunity.db"
            ).allowMainThreadQueries().addMigrations(DeskCommunityDatabase.MIGRATION_1_2).addMigrations(DeskCommunityDatabase.MIGRATION_2_3)
                .openHelperFactory(SupportFactory(SQLiteDatabase.getBytes("YOUR_DB_PASSPHRASE".toCharArray())))
                .build()
        }
        return DeskCommunityDatabase.instance!!
    }

    /**
     * Sends the chosen category back through setResult under reqCommunityCategId. When categId is
     * null, subCategId is sent alone as communityCategId: (null, "s1") gives communityCategId=s1,
     * while ("c1", "s1") gives communityCategId=c1 and communitySubCategoryId=s1. Nothing is sent
     * when there is no navigation handler.
     */
    fun syncCategIdToSideMenu(categId: String?, subCategId: String?) {
        val bundle = Bundle()
        if (categId == null) {
            bundle.putString("communityCategId", subCategId)
        } else {
            bundle.putString("communityCategId", categId)
            bundle.putString("communitySubCategoryId", subCategId)
        }
        navHandler?.run {
            setResult("reqCommunityCategId", bundle)
        }
    }
}
