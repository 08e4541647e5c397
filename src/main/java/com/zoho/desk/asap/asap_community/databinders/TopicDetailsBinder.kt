/*
 * Runs the community topic detail screen: it reads launch options from a Bundle, loads the topic
 * from the copy it was given or through the repository, and can check the topic's category and
 * parent category for locks and access before showing it. It then fills the header, container and
 * bottom bar views, which are matched by string key. It keeps references to some of the bound view
 * objects so that later actions can change them in place through uiHandler; these actions include
 * voting, following, returning reply counts and toggling the stats row. User actions arrive in
 * doPerform and open other screens with bundles built by getBundle; their results come back
 * through onResultData, keyed by request key. initialize must run first, because it opens the
 * database and sets the topic id, the flags and topicData, which every other method reads.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import androidx.room.Room
import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.ZDPortalCommunityAPI
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.CommunityTopicTag
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.asap_community.entities.CommunityCategory2
import com.zoho.desk.asap.asap_community.entities.CommunityTopic2
import com.zoho.desk.asap.asap_community.localdata.DeskCommunityDatabase
import com.zoho.desk.asap.asap_community.repositorys.CategoryCallback
import com.zoho.desk.asap.asap_community.repositorys.CommunityRepository
import com.zoho.desk.asap.asap_community.repositorys.TopicFollowCallback
import com.zoho.desk.asap.asap_community.repositorys.VoteTopicCallback
import com.zoho.desk.asap.asap_community.utils.CommunityConfigHolder
import com.zoho.desk.asap.common.databinders.ZDPortalAttachmentsBridge
import com.zoho.desk.asap.common.databinders.ZDPortalDetailsBinder
import com.zoho.desk.asap.common.databinders.ZDPortalWebViewBinder
import com.zoho.desk.asap.common.utils.DeskCommonUtil
import com.zoho.desk.asap.common.utils.ZDPActionField
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.common.utils.ZDPortalAttachmentData
import com.zoho.desk.asap.common.utils.ZDeskEvents
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory
import java.util.Locale

/**
 * Members such as context, gson, prefUtil, deskCommonUtil, uiHandler, navHandler, needRefresh,
 * attachmentsBridge and the chat, ticket and share holders are not declared in this class and come
 * from ZDPortalDetailsBinder.
 */
class TopicDetailsBinder(c: Context): ZDPortalDetailsBinder(c, ZDPCommonConstants.COMMUNITY_ID) {

    /**
     * Stays null until the bundle supplies a copy or a load finishes. getZPlatformHeaderData
     * reuses it only when it has content and is either a preview or already marked
     * isDetailsFetched.
     */
    private var topicData: CommunityTopic2? = null
    /**
     * Keeps "-1" until the bundle or invokeSuccess sets it. It is the key for the vote, follow,
     * delete and attachment calls and for the local comment-count update.
     */
    private var topicId: String = "-1"
    /**
     * Lock state of the category, from the bundle or from the fetched category chain. Together
     * with isTopicLocked it controls follow, vote, the edit menu and the "isLocked" value passed
     * on in bundles.
     */
    private var isLocked: Boolean = false
    /**
     * The topic's own lock flag, copied in invokeSuccess.
     */
    private var isTopicLocked: Boolean = false
    private var isFromSearch: Boolean = false
    /**
     * Preview mode shows the send action, hides the like, stats and chat controls and never
     * creates a sticky-post binder.
     */
    private var isTopicPreview: Boolean = false
    /**
     * Guards against a second vote from this screen. It comes from the topic and is set again
     * after a vote succeeds.
     */
    private var isVoted: Boolean = false
    private var isCategoryFollowing: Boolean = false
    /**
     * Becomes true when the bundle is missing either "isLocked" or "communityPermission". The
     * header load then also runs fetchCategoryAndCheckPermissions.
     */
    private var isNeedToFetchCategory: Boolean = false
    private var isUserSignedIn: Boolean = false
    /**
     * Each of these view references is null until its key is bound. They are kept so that
     * callbacks and results can change a view and push just that view to uiHandler without binding
     * everything again.
     */
    private var followView: ZPlatformViewData? = null
    private var likeIconView: ZPlatformViewData? = null
    private var likeCountView: ZPlatformViewData? = null
    private var statsLikeCountView: ZPlatformViewData? = null
    private var statsRepliesCountView: ZPlatformViewData? = null
    private var repliesCountView: ZPlatformViewData? = null
    private var statsView: ZPlatformViewData? = null
    private var statsIcon: ZPlatformViewData? = null
    private var showMoreViewData: ZPlatformViewData? = null
    private var participantsHolderData: ZPlatformViewData? = null
    private var stickyPostViewData: ZPlatformViewData? = null
    private var relatedArticlesView: ZPlatformViewData? = null
    /**
     * Set only in invokeSuccess. They control the ticket id, the status label and the separator
     * between them.
     */
    private var canShowTicketID: Boolean = false
    private var canShowStatusLabel: Boolean = false
    /**
     * When this is non-empty, the topic is loaded by this value instead of by topicId.
     */
    private var topicPermaLink: String? = null
    private var topicSubject: String? = null
    /**
     * Defaults to true when the bundle has no "communityPermission". It is passed on to follow-up
     * screens in the default bundle.
     */
    private var hasPermToRespond: Boolean = true
    /**
     * Uses the shared repository instance, or creates one and stores it, so every binder that
     * reads CommunityRepository.instance gets the same object.
     */
    private var communityRepository: CommunityRepository =
        CommunityRepository.instance ?: CommunityRepository(c).also { CommunityRepository.instance = it }
    /**
     * Assigned in initialize. onResultData writes comment counts through it, so a result that
     * arrives before initialize would find this lateinit unset.
     */
    private lateinit var communityDB: DeskCommunityDatabase
    private var relatedArticlesBinder: TopicRelatedArticlesBinder? = null
    private var stickyPostBinder: ArticleListBinder? = null
    /**
     * Created the first time the participant list is bound. The isInitialized checks guard every
     * later use.
     */
    private lateinit var participantsBinder: CommunityParticipantsBinder
    private var actionType: String = ""

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        detailUIHandler: ZPlatformOnDetailUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, detailUIHandler, navigationHandler)
        // Opens the encrypted community database once and reuses it afterwards
        if (DeskCommunityDatabase.instance == null) {
            // Main-thread queries are allowed because bindItems, fetchCategoryAndCheckPermissions
            // and onResultData call DAO methods directly on the calling thread. Both migration
            // objects are registered, and the open helper comes from SQLCipher's SupportFactory,
            // built from the passphrase bytes.
            DeskCommunityDatabase.instance = Room.databaseBuilder(
                context.applicationContext,
                DeskCommunityDatabase::class.java,
                "ASAPCommunity.db"
            ).allowMainThreadQueries()
                .addMigrations(DeskCommunityDatabase.MIGRATION_1_2)
                .addMigrations(DeskCommunityDatabase.MIGRATION_2_3)
                .openHelperFactory(SupportFactory(SQLiteDatabase.getBytes("PLACEHOLDER_DB_PASSPHRASE".toCharArray())))
                .build()
        }
        // The block above assigns the static instance whenever it is null, so the non-null
        // assertion holds here. Every binder that reads DeskCommunityDatabase.instance shares this
        // database.
        communityDB = DeskCommunityDatabase.instance!!
        // Works together with the passData override below, which provides the topic's web URL.
        needToPassDataOnBackPress = true
        isUserSignedIn = ZohoDeskPrefUtil.getInstance(context).isUserSignedIn
        // The "-1" default applies only when the key is absent. A null bundle leaves topicId
        // unchanged.
        bundle?.getString("communityTopicId", "-1")?.let { topicId = it }
        bundle?.let { isFromSearch = it.getBoolean(ZDPCommonConstants.BUNDLE_KEY_IS_GLOBAL_SEARCH) }
        // bundle.get is used so that a missing key can be told apart from false. For example, a
        // bundle with isLocked=false skips the category check, but only if "communityPermission"
        // is also present.
        if(bundle?.get("isLocked") != null)
            isLocked = bundle.get("isLocked") as Boolean
        else
            isNeedToFetchCategory = true
        bundle?.let { isCategoryFollowing = it.getBoolean("isCategFollowing") }
        // The null check keeps any topic this instance already holds, so a copy from the bundle
        // never overwrites it.
        bundle?.getString("topicData")?.let {
            if (topicData == null)
                topicData = gson.fromJson(
                    it,
                    CommunityTopic2::class.java
                )
        }
        bundle?.let { isTopicPreview = it.getBoolean("isPreview") }
        // This follows the same rule as "isLocked": if either key is missing, the header load will
        // also fetch the category.
        if (bundle?.get("communityPermission") != null)
            hasPermToRespond = bundle.get("communityPermission") as Boolean
        else
            isNeedToFetchCategory = true

        bundle?.getString("kbPermaLink")?.let { topicPermaLink = it }
        bundle?.getString("topicSubject")?.let { topicSubject = it }

        // The event source is chosen in priority order: search, then permalink, then subject, then
        // topic id. For example, a search launch that also has a permalink reports FROM_SEARCH.
        // The topic id and subject are sent only for the TOPICS_LIST source.
        triggerAnEvent(ZDeskEvents.ScreenName.COMMUNITY_TOPICS_DETAILS, ZDeskEvents.Event.LAUNCH, when {
            isFromSearch -> ZDeskEvents.SourceOfTheEvent.FROM_SEARCH
            topicPermaLink != null -> ZDeskEvents.SourceOfTheEvent.TOPIC_LAUNCH_WITH_PERMA_LINK
            topicSubject != null -> ZDeskEvents.SourceOfTheEvent.TOPICS_LIST
            else -> ZDeskEvents.SourceOfTheEvent.TOPIC_LAUNCH_WITH_TOPIC_ID
        },
            null,
            when{
                isFromSearch || topicPermaLink != null -> null
                topicSubject != null -> {topicId}
                else -> null
            },
            when{
                isFromSearch || topicPermaLink != null -> null
                topicSubject != null -> {topicSubject}
                else -> null
            })
        // Success is reported before any topic data is loaded. The topic itself is fetched later,
        // when the header is requested through getZPlatformHeaderData.
        onSuccess.invoke()
        screenTitle = deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_community_title)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.container)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)
        navHandler?.subscribeForResult("topicCommentAction")
    }

    /**
     * Makes a loaded topic the current state. It wraps each attachment as type-2 data tied to the
     * topic id, marks the topic as fully fetched so later header requests reuse it, copies the
     * lock and vote flags, and works out the label flags. Finally it hands pattern data keyed by
     * topicId to the header callback.
     */
    fun invokeSuccess(topicData: CommunityTopic2, onHeaderSuccess: (ZPlatformContentPatternData) -> Unit) {
        topicId = topicData.id
        // Rebuilt on every call. A topic with null attachments gives an empty list.
        attachmentData = ArrayList<ZDPortalAttachmentData>().apply {
            topicData.attachments?.onEach {
                add(ZDPortalAttachmentData().apply {
                    attachment = it
                    attachId = topicId
                    attachId2 = null
                    type = 2
                })
            }
        }
        // isDetailsFetched is set on the same object that becomes topicData, which lets the next
        // getZPlatformHeaderData skip the network.
        this.topicData = topicData.apply {
            isDetailsFetched = true
        }
        currentCommunitySearchCategory = topicData.categoryId
        isTopicLocked = topicData.isLocked
        isVoted = topicData.isVoted
        // True only when the current user created the topic and it carries a ticket number.
        canShowTicketID = if(this.topicData?.creator?.getId() == prefUtil.currentUserID &&
            this.topicData?.ticketMeta?.getNumber() != null) true else false
        // For example, status "AWAITINGAPPROVAL" gives true. A labelStatus of "NOSTATUS" or null
        // with any other status gives false, and any other non-null labelStatus gives true.
        canShowStatusLabel =
            if(this.topicData?.status == "AWAITINGAPPROVAL" ||
                (this.topicData?.labelStatus != null && this.topicData?.labelStatus != "NOSTATUS"))
                true else false
        onHeaderSuccess.invoke(ZPlatformContentPatternData(topicId, topicData))
    }

    override fun getZPlatformHeaderData(
        onHeaderSuccess: (ZPlatformContentPatternData) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
    ) {
        // A fetch runs when there is no topic, when it has no content, or when it is not a preview
        // and was never fully fetched. For example, a topic handed over by a list with content but
        // without isDetailsFetched is still fetched again.
        val currentTopic = topicData
        if (currentTopic == null
            || currentTopic.content == null
            || (!isTopicPreview && !currentTopic.isDetailsFetched)
        ) {
            // The second argument below tells the repository whether this key is a permalink or a
            // topic id.
            val topicPermLink: String = if(!TextUtils.isEmpty(topicPermaLink))
                topicPermaLink!!
            else
                topicId
            // isForceRefresh is true when a permalink exists or no subject was passed. For
            // example, a launch from the topic list, with a subject and no permalink, may use the
            // cached category.
            communityRepository.loadTopicDetails(topicPermLink, !TextUtils.isEmpty(topicPermaLink), { topic, isTopicFromAPI ->
                if(isNeedToFetchCategory){
                    fetchCategoryAndCheckPermissions(
                        topic, topicPermaLink!=null || topicSubject==null,
                        onSuccess = {
                            isLocked = isLocked || it.isLocked
                            needRefresh = isTopicFromAPI
                            invokeSuccess(topic, onHeaderSuccess)
                        },onFail = {
                            onFail.invoke(it)
                        }
                    )
                } else {
                    // A refresh is requested only when the topic came from the API rather than
                    // from a local copy.
                    needRefresh = isTopicFromAPI
                    invokeSuccess(topic, onHeaderSuccess)
                }
            }) {
                invokeOnFail(onFail, it)
            }

        } else
            invokeSuccess(currentTopic, onHeaderSuccess)
    }

    /**
     * The send action is visible only in preview, where it returns the preview result through
     * onSendClick.
     */
    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        super.bindTopNavigation(items)
        items.onEach {
            if (it.key == "zpsend") {
                it.isHide = !isTopicPreview
                it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_action_send))
            }
        }
        return items
    }

    /**
     * Fills each item according to its key; keys with no case are left as they are. Some items are
     * stored in fields so that later callbacks can show them. The topic can be null if the data is
     * of another type: most branches then use null-safe access, but zpTopicTypeLabel needs a
     * non-null type and zpRelatedArticlesGridView needs a non-null id.
     */
    override fun bindItems(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        val topic = data.data as? CommunityTopic2
        bindSubmitTicketLiveChatHolder(items)
        items.onEach {itr->
            when (itr.key) {
                "zpContent" -> itr.setWebViewDataBridge(
                    ZDPortalWebViewBinder(
                        context,
                        topic?.content,
                        onContentLoadedCallback = onContentLoaded
                    )
                )
                "zpOtherInfoHolder" -> otherItemsHolder = itr
                "zpUserImage" -> {
                    itr.setImageData(placeHolderText = deskCommonUtil.getPlaceHolderText(topic?.creator?.getName()),photoURL = topic?.creator?.getPhotoURL())
                }
                "zpUserLabelHolder" -> {
                    val label = topic?.creator?.getLabel()
                    if (label != null) {
                        // The label colours go through Color.parseColor, so the preference strings
                        // must be in a form it accepts, such as "#RRGGBB".
                        itr.dataColor = Color.parseColor(label.getPreferences().getBgColor())
                        val shape = label.getPreferences().getShape()?.lowercase()
                        // The shape is compared in lower case. Any value other than "rectangle",
                        // including null, gives "Rounded".
                        itr.conditionalValue = if (shape == "rectangle") "Rectangle" else "Rounded"
                    } else {
                        itr.isHide = true
                    }
                }
                "zpUserLabel" -> {
                    val label = topic?.creator?.getLabel()
                    if (label != null) {
                        itr.setData(label.getName())
                            .dataColor = Color.parseColor(label.getPreferences().getTextColor())
                    } else {
                        itr.isHide = true
                    }
                }
                "zpCreatorName" -> itr.setData(topic?.creator?.getName())
                "zpCreatedTime" -> itr.setData(if(isTopicPreview) deskCommonUtil.getString(context,R.string.DeskPortal_timeformat_sec_ago) else deskCommonUtil.getFullDisplayDate(context,deskCommonUtil.getDisplayTime(context,topic?.createdTime)))
                "zpTicketIdStatusHolder" -> itr.isHide =
                    !canShowStatusLabel && !canShowTicketID
                "zpTicketId" -> {
                    if (canShowTicketID) {
                        itr.setData(
                            deskCommonUtil.getString(
                                context,
                                R.string.DeskPortal_Options_TicketID,
                                topic?.ticketMeta?.getNumber()
                            )
                        )
                    } else {
                        itr.isHide = true
                    }
                }
                "zpTicketIdStatusSeparator"-> itr.isHide = !(canShowStatusLabel && canShowTicketID)
                "zpTopicTypeIcon" -> {
                    val config = CommunityConfigHolder.getInstance()
                    // The returned pair holds a drawable resource as first and a colour as second.
                    val typeIcon = config.getTopicTypeIcon(topic?.type)
                    itr.setImageData(
                        placeHolderIcon = deskCommonUtil.getDrawable(
                            context,
                            typeIcon.first
                        )
                    ).dataColor = typeIcon.second
                }
                "zpTopicTypeLabel" -> {
                    val topicType = topic?.type
                    // Looks up a localized label for the topic type, falling back to the raw type
                    val identifier = context.resources.getIdentifier(
                        "DeskPortal.Community.topic_type_" + topicType!!.lowercase(Locale.getDefault()),
                        "string",
                        context.packageName
                    )
                    itr.setData(
                        if (identifier == 0) topicType
                        else DeskCommonUtil.getInstance().getString(context, identifier)
                    )
                }
                "zpStatusLabel" -> {
                    // Awaiting approval takes priority over labelStatus. Spaces in labelStatus
                    // become underscores before the lookup, so "IN PROGRESS" is looked up as
                    // "IN_PROGRESS".
                    if (canShowStatusLabel) {
                        itr.setData(
                            if(topic?.status == "AWAITINGAPPROVAL")
                                deskCommonUtil.getString(context,R.string.DeskPortal_Community_Label_awaiting_moderation)
                            else
                                CommunityConfigHolder.getInstance().getLocalizedStatus(context,topic?.labelStatus?.replace(" ","_"))
                        )
                    } else {
                        itr.isHide = true
                    }
                    // The colour is set whether or not the label is hidden.
                    itr.dataColor = Color.parseColor("#0071E5")
                }

                "zpTopicLockIcon" -> {
                    // The icon is hidden only when isLocked is explicitly false. A null topic
                    // leaves it visible.
                    itr.isHide = topic?.isLocked == false
                    itr.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_lock))
                }
                "zpTopicLockSeparator" -> itr.isHide = topic?.isLocked == false
                "zpTitle" -> {
                    itr.setData(topic?.subject?.trim())
                }
                "zpOptionsIcon" -> {
                }
                "zpMoreIcon"->{
                    itr.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_action_more_hori))
                }
                "moreIconHolder" -> {
                    // Shown only for a signed-in creator of a non-announcement topic when neither
                    // lock is set, outside preview, and when the configuration is missing or
                    // allows edit or delete. For example, a configuration that blocks edit but
                    // allows delete still shows the icon.
                    itr.isHide = if(prefUtil.isUserSignedIn && topic?.type != "ANNOUNCEMENT" && prefUtil.currentUserID == topic?.creator?.getId() && !isLocked && !isTopicLocked ) {
                        val config = CommunityConfigHolder.getInstance()
                        val isPermission = config.configuration
                        if(isPermission?.isTopicEditAllowed() == false && isPermission.isTopicDeleteAllowed() == false)
                            true
                        else if (isTopicPreview)
                            true
                        else
                            false
                    }else
                        true
                }
                "zpFollowButton" -> {
                    // Kept so that updateFollow can change the label after a tap.
                    followView = itr
                    itr.setData(deskCommonUtil.getString(context,
                        if (topic?.isFollowing == true) R.string.DeskPortal_Community_Options_unfollow else R.string.DeskPortal_Community_Options_follow
                    ))
                    var hideFollow = true
                    if (!isLocked && !isTopicLocked && prefUtil.isUserSignedIn) {
                        // This synchronous category lookup runs while the screen binds. The parent
                        // lookup below asserts that the parent category is already stored locally.
                        val category = communityRepository.database.deskCommunityCategoryDAO().getCategory(topic?.categoryId)
                        // Hidden when the category or its parent category is already followed
                        val canFollow = if (category?.isFollowing == true)
                            false
                        else if (category?.parentCategoryId != null)
                            !communityRepository.database.deskCommunityCategoryDAO().getCategory(category.parentCategoryId)!!.isFollowing
                        else
                            true
                        // For example, an unlocked topic in a category whose parent is followed
                        // keeps the button hidden, because following the topic would add nothing.
                        if (canFollow && !isTopicPreview)
                            hideFollow = false
                    }
                    itr.isHide = hideFollow
                }
                "zpRecentParticipantList" -> {
                    // Created once per screen. Its callback shows the stored participants holder,
                    // which is bound hidden below, and pushes it to the header.
                    if(!::participantsBinder.isInitialized)
                        participantsBinder = CommunityParticipantsBinder(context, topicId) {
                            participantsHolderData?.let {
                                it.isHide = false
                                uiHandler?.updateHeaderItemUI(it)
                            }
                        }
                    itr.setListDataBridge(participantsBinder)
                }
                "zpRecentParticipantsActionLabel" -> itr.setData(deskCommonUtil.getString(context,
                    R.string.DeskPortal_Label_view))
                "zpRecentParticipantLabel" -> itr.setData(deskCommonUtil.getString(context,
                    R.string.DeskPortal_Community_Title_recent_participants))
                "zpRecentParticipantsHolder" -> {
                    participantsHolderData = itr
                    itr.isHide = true
                }
                "zpTagsChipView" -> {
                    // zpTagsView is found anywhere in the list, so the order of the two keys does
                    // not matter. It is hidden when tags are null or empty.
                    items.firstOrNull { it.key == "zpTagsView" }?.let {
                        it.isHide = topic?.tags.isNullOrEmpty()
                    }
                    // Each entry of topic.tags becomes the name of a new CommunityTopicTag.
                    itr.setListDataBridge(CommunityTagsBinder(context, ArrayList<CommunityTopicTag>().apply {
                        topic?.tags?.onEach {
                            add(CommunityTopicTag().apply { name = it })
                        }
                    }))
                }
                "zpBestSolutionSeparator" -> itr.isHide = topic?.bestSolution == null
                "zpBestSolutionLabel" -> {
                    itr.isHide = topic?.bestSolution == null
                    itr.setData(deskCommonUtil.getString(context,R.string.DeskPortal_Community_Label_best_solution))
                }
                "zpStickyPostIconSeparator" -> itr.isHide = topic?.isSticky == false
                "zpStickyPostIcon" -> {
                    // The icon is hidden only when isSticky is explicitly false.
                    itr.isHide = topic?.isSticky == false
                    itr.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_sticky))
                }
                "zpStickyPostTitle" -> {
                    itr.setData(deskCommonUtil.getString(context,R.string.DeskPortal_Community_Label_sticky_post))
                }
                "zpStickyPostView" -> {
                    // Starts hidden. The sticky-post binder's callback is the only place that
                    // shows it.
                    stickyPostViewData = itr
                    itr.isHide = true
                }
                "zpStickyPostGridView" -> {
                    // The binder is built once, for the topic's category. Its callback shows or
                    // hides "show more" by the flag it receives, always shows the sticky view, and
                    // sends whichever of the two are bound in a single container update.
                    if(!isTopicPreview){
                        if(stickyPostBinder == null)
                            stickyPostBinder = ArticleListBinder(context, topic?.categoryId, isHideSideMenu) { isShowStickyPost ->
                                ArrayList<ZPlatformViewData>().apply {
                                    showMoreViewData?.let {
                                        it.isHide = !isShowStickyPost
                                        add(it)
                                    }
                                    stickyPostViewData?.let {
                                        it.isHide = false
                                        add(it)
                                    }
                                }.run {
                                    uiHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.container, this )
                                }
                            }
                        itr.setListDataBridge(stickyPostBinder)
                    }
                }
                "zpViewsCountLabel" -> itr.setData(topic?.viewCount)
                "zpViewsLabel" -> itr.setData(deskCommonUtil.getString(context,R.string.DeskPortal_Community_Label_views))
                "zpLikeCountLabel" -> {
                    itr.setData(topic?.likeCount)
                    statsLikeCountView = itr
                }
                "zpLikeLabel" -> itr.setData(deskCommonUtil.getString(context,R.string.DeskPortal_Community_Label_likes))
                "zpRepliesCountLabel" -> {
                    itr.setData(topic?.commentCount)
                    statsRepliesCountView = itr
                }
                "zpRepliesLabel" -> itr.setData(deskCommonUtil.getString(context,R.string.DeskPortal_Title_replies))
                "zpTopicStatsLabel" -> itr.setData(deskCommonUtil.getString(context,R.string.DeskPortal_Community_topic_stats))
                "zpTopicStatsIcon" -> {
                    itr.isHide = isTopicPreview
                    statsIcon = itr
                    itr.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_down_arrow))
                }
                "zpViewsHolder" -> itr.isHide = topic?.viewCount?.toInt() == 0
                "zpLikeHolder" -> itr.isHide = topic?.likeCount?.toInt() == 0
                "zpRepliesHolder" -> itr.isHide = topic?.commentCount?.toInt() == 0
                "zpTopicStatsHolder" -> statsView = itr
                "zpShowMoreHolder" -> showMoreViewData = itr
                "zpShowMoreLabel" -> {
                    itr.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_show_more))
                }
                "zpRelatedArticlesView" -> {
                    // Hidden until the related-articles binder's callback shows it.
                    itr.isHide = true
                    relatedArticlesView = itr
                }
                "zpAttachmentCollectionView" -> {
                    // The attachment view hides only for a non-null empty list. Null attachments
                    // leave it visible, because of the ?: false.
                    items.firstOrNull { it.key == "zpAttachmentView" }?.let {
                        it.isHide = topic?.attachments?.isEmpty() ?: false
                    }
                    // Built once. onResultData sets it back to null after an edit, so the next
                    // bind rebuilds it with the edited topic's attachments.
                    if(attachmentsBridge == null)
                        attachmentsBridge = ZDPortalAttachmentsBridge(context, topic?.attachments, topicId, null, 2) {}
                    itr.setListDataBridge(attachmentsBridge)
                }
                "zpRelatedArticlesTitle" -> itr.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Helpcenter_article_detail_relatedtitle))
                "zpRelatedArticlesGridView" -> {
                    // Without a knowledge base the binder is never built, and the grid gets a null
                    // bridge.
                    if(zdpCommonUtil.isKBAvailable() && relatedArticlesBinder == null)
                        relatedArticlesBinder = TopicRelatedArticlesBinder(context, topic?.id!!) {
                            relatedArticlesView?.let {
                                it.isHide = false
                                uiHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.container, it )
                            }
                        }
                    itr.setListDataBridge(relatedArticlesBinder)
                }
                "zpRelatedArticlesShowMoreHolder" -> itr.isHide = true
            }
        }
        return items
    }

    /**
     * In preview the chat, submit-ticket and share holders are hidden together in one header
     * update once the content loads. The bottom bar is rendered again in every mode.
     */
    override fun onWebContentLoaded() {
        super.onWebContentLoaded()
        val items = ArrayList<ZPlatformViewData>()
        if (isTopicPreview) {
            liveChatHolder?.let {
                it.isHide = true
                items.add(it)
            }
            submitTicketHolder?.let {
                it.isHide = true
                items.add(it)
            }
            shareViewHolder?.let {
                it.isHide = true
                items.add(it)
            }
            uiHandler?.updateHeaderItemUI(items)
        }
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)
    }

    /**
     * Finds the topic's category in the local database, or asks the API when forced or when it is
     * not cached. checkCategory then applies the access and lock rules. If the API returns no
     * category, neither callback is called from here.
     */
    private fun fetchCategoryAndCheckPermissions(
        topic: CommunityTopic2?,
        isForceRefresh: Boolean,
        onSuccess: (CommunityCategory2) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
    ) {
        // Success comes at once when the category is the configured one, or when no department is
        // set and there is no parent. With a department set, any other category must have the
        // configured category as its parent, or the result is dataError. Otherwise the parent's
        // lock is OR-ed into the category's lock; for example, a parent locked and a child
        // unlocked gives a locked child.
        fun checkCategory(category: CommunityCategory2) {
            if (category.categoryId != prefUtil.getCommunityCategoryId() && ((!prefUtil.getDepartmentId().isNullOrBlank()) || category.parentCategoryId != null)) {
                if (category.parentCategoryId != prefUtil.getCommunityCategoryId() && (!prefUtil.getDepartmentId().isNullOrBlank())) {
                    onFail.invoke(ZPlatformUIProtoConstants.ZPUIStateType.dataError)
                    return
                }
                val fetchedEntity = communityRepository.database.deskCommunityCategoryDAO().getCategory(category.parentCategoryId)
                if (isForceRefresh || fetchedEntity == null) {
                    // If the callback gets a null parent, the category keeps its own lock and
                    // still succeeds.
                    ZDPortalCommunityAPI.getCommunityCategory(CategoryCallback(communityRepository, { entity ->
                        entity?.let { fetchedCateg ->
                            category.isLocked = if (fetchedCateg.isLocked || category.isLocked)
                                true
                            else
                                false
                        }
                        onSuccess.invoke(category)
                    }) {
                        invokeOnFail(onFail, it)
                    }, category.parentCategoryId, null)
                } else {
                    category.isLocked = if (fetchedEntity.isLocked || category.isLocked)
                        true
                    else
                        false
                    onSuccess.invoke(category)
                }
            } else
                onSuccess.invoke(category)
        }
        // This runs on the calling thread, which the database allows through
        // allowMainThreadQueries.
        val fetchedEntity = communityRepository.database.deskCommunityCategoryDAO().getCategory(topic?.categoryId)
            if (isForceRefresh || fetchedEntity == null)
                ZDPortalCommunityAPI.getCommunityCategory(CategoryCallback(communityRepository,
                    { category ->
                        (category)?.run {
                            checkCategory(this)
                        }
                    })
            {
                invokeOnFail(onFail, it)
            }, topic?.categoryId, null)
        else {
                checkCategory(fetchedEntity)
            }
    }

    /**
     * Stores the like icon, like count and reply count views so that a vote or a returned reply
     * count can update them. A missing comment count counts as 0 and hides the reply count.
     */
    override fun bindBottomNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        super.bindBottomNavigation(items)
        items.onEach {
            when (it.key) {
                "zpThumpsUpIcon" -> {
                    likeIconView = it
                    it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, if (topicData?.isVoted == true) R.drawable.zdp_ic_thumbs_up_fill else R.drawable.zdp_ic_thumbs_up))
                }
                "zpThumpsUpCount" -> {
                    likeCountView = it
                    it.setData(topicData?.likeCount)
                }
                "zpReplyCount" -> {
                    repliesCountView = it
                    it.setData(topicData?.commentCount)
                    it.isHide = (topicData?.commentCount?.toInt() ?: 0) <= 0
                }
                "zpReplyIcon" -> {
                    it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_action_comment))
                }
                "likeCommentHolder" -> {
                    it.isHide = isTopicPreview
                }
            }
        }
        return items
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        when (actionKey) {
            "zpMoreIcon" -> {
                // The menu comes back as a result under "zpMoreIcon" and is handled in
                // onResultData.
                navHandler?.startNavigation(
                    ZPlatformNavigationData.invoke().setRequestKey(actionKey).add()
                        .passData(getBundle(actionKey)).build()
                )
            }
            "zpFollowButtonClicked" -> {
                // The label flips at once, before the API answers; onFailure flips it back. The
                // follow or unfollow call is picked from the state before the toggle.
                topicData?.let { topic ->
                    updateFollow(!topic.isFollowing)
                    // After the toggle above, a topic that was followed now reads as not following
                    val wasFollowing = !topic.isFollowing
                    // On success the topic's isFollowed is flipped. This is a separate field from
                    // the isFollowing that drives the button.
                    val onSuccess: () -> Unit = {
                        topicData?.isFollowed = !topic.isFollowed
                        needRefresh = true
                        triggerAnEvent(
                            ZDeskEvents.ScreenName.COMMUNITY_TOPICS_DETAILS,
                            ZDeskEvents.Event.CLICK,
                            null,
                            ZDeskEvents.ActionName.COMMUNITY_FOLLOW,
                            topic.id,
                            topic.subject
                        )
                    }
                    val onFailure: (ZDPortalException) -> Unit = { exception ->
                        updateFollow(!topic.isFollowing)
                        zdpCommonUtil.checkAndGetErrorMsg(exception, serverErrorHeaderRes)?.let {
                            uiHandler?.showToast(it)
                        }
                    }
                    val followCallback = TopicFollowCallback(onSuccess, communityRepository, topicId, onFailure)

                    if (wasFollowing) {
                        ZDPortalCommunityAPI.unFollowTopic(followCallback, topicId, null)
                    } else {
                        ZDPortalCommunityAPI.followTopic(followCallback, topicId, null)
                    }
                }
            }
            "zpThumpsUp" -> {
                // Voting is one-way: only an unvoted, unlocked topic with a signed-in user sends
                // the call. A failed vote leaves the screen as it is.
                if(!isLocked && !isTopicLocked && prefUtil.isUserSignedIn && !isVoted){
                    ZDPortalCommunityAPI.voteTopic(
                        VoteTopicCallback({
                                needRefresh = true
                                isVoted = true
                                // For example, likeCount "4" becomes "5" and is stored on the
                                // topic. A non-numeric count gives "" and leaves the topic's count
                                // and isVoted unchanged.
                                val count =
                                    topicData?.likeCount?.toIntOrNull()?.let { likes ->
                                        (likes + 1).toString().also { newCount ->
                                            topicData?.let {
                                                it.isVoted = true
                                                it.likeCount = newCount
                                            }
                                        }
                                    } ?: ""
                                // The icon and the bottom count go out together in one bottom-bar
                                // update, while the stats count in the container is pushed
                                // separately.
                                ArrayList<ZPlatformViewData>().apply {
                                    likeIconView?.let {
                                        it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_thumbs_up_fill))
                                        add(it)
                                    }
                                    likeCountView?.let {
                                        it.setData(count)
                                        add(it)
                                    }
                                    statsLikeCountView?.run {
                                        setData(count)
                                        uiHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.container, this)
                                    }
                                    triggerAnEvent(ZDeskEvents.ScreenName.COMMUNITY_TOPICS_DETAILS, ZDeskEvents.Event.CLICK, null, ZDeskEvents.ActionName.COMMUNITY_LIKE, topicId, topicSubject)
                                }.let {
                                    uiHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar, it)
                                }
                            }, communityRepository, topicId, {}), topicId, null
                    )
                }
            }
            "zpReplyIconClicked" -> {
                triggerAnEvent(ZDeskEvents.ScreenName.COMMUNITY_TOPICS_DETAILS, ZDeskEvents.Event.CLICK, null, ZDeskEvents.ActionName.COMMUNITY_TOPIC_REPLY_CLICK, topicId, topicSubject)
                navHandler?.startNavigation(
                    ZPlatformNavigationData.invoke().add().setRequestKey(actionKey)
                        .passData(getBundle(actionKey)).build()
                )
            }
            "zpSubmitRequestButtonClicked" -> {
                triggerAnEvent(ZDeskEvents.ScreenName.COMMUNITY_TOPICS_DETAILS, ZDeskEvents.Event.CLICK, null, ZDeskEvents.ActionName.SUBMIT_TICKET_CLICK, topicId, topicData?.subject)
            }

            "zpChatWithAIBotButtonClicked" -> {
                triggerAnEvent(ZDeskEvents.ScreenName.COMMUNITY_TOPICS_DETAILS, ZDeskEvents.Event.CLICK, null, ZDeskEvents.ActionName.LIVE_CHAT_CLICK, topicId, topicData?.subject)
            }

            "onSendClick"->{
                // Sends the confirmation to the screen that opened the preview under the key
                // "preivewRes", then finishes this screen.
                navHandler?.setResultAndFinish(reqKey,Bundle().apply { putString("preivewRes","zdp_alert_ok") })
            }
            "zpTopicStatsIconClicked"->{
                // Toggles the stats row. The arrow points down when the row is hidden and up when
                // it is shown; if the row was never bound, the arrow shows up.
                val items = ArrayList<ZPlatformViewData>()
                statsView?.run {
                    isHide = !isHide
                    items.add(this)
                }
                statsIcon?.run {
                    setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, if(statsView?.isHide == true) R.drawable.zdp_ic_down_arrow else R.drawable.zdp_ic_up_arrow))
                    items.add(this)
                }
                uiHandler?.updateHeaderItemUI(items)
            }
            "zpFollowersClicked"-> {
                // No request key is set, so this navigation returns no result to onResultData.
                navHandler?.startNavigation(
                    ZPlatformNavigationData.Builder().add()
                        .passData(Bundle().apply {
                            putString("topicId",topicId)
                            putString("screenTitle",deskCommonUtil.getString(context,R.string.DeskPortal_Community_Title_participants))
                        }).build()
                )
            }

            "zpStickyPostShowMoreActionClicked" -> {
                navHandler?.startNavigation(
                    ZPlatformNavigationData.invoke().add()
                        .setNavigationKey("communityTagsTopicListScreen")
                        .passData(getBundle(actionKey)).build()
                )
            }
            "onInfoClick" ->
                navHandler?.startNavigation(
                    ZPlatformNavigationData.invoke().add()
                        .passData(Bundle().apply {
                            // Gson writes a null creator as the JSON string "null".
                            putString("userData",gson.toJson(topicData?.creator))
                        }).build())
        }
    }

    /**
     * Adds action-specific keys to the base bundle. Actions with no case of their own get the
     * default topic bundle. For example, isLocked false with isTopicLocked true sends "isLocked"
     * as true.
     */
    override fun getBundle(actionKey: String): Bundle = super.getBundle(actionKey).apply {
        when (actionKey) {
            "zpsearch"->{}
            "zpMoreIcon"->{
                val menuData = ArrayList<ZDPActionField>()
                val edit = ZDPActionField(
                    "topicEdit",
                    R.drawable.zdp_ic_action_edit,
                    deskCommonUtil.getString(context, R.string.DeskPortal_Options_edit)
                )
                val delete = ZDPActionField(
                    "topicDelete",
                    R.drawable.zdp_ic_action_delete,
                    deskCommonUtil.getString(context, R.string.DeskPortal_Options_delete)
                )
                // A missing configuration allows both entries. Otherwise each entry appears only
                // when the configuration allows it.
                val isPermission = CommunityConfigHolder.getInstance().configuration
                if(isPermission == null || isPermission.isTopicEditAllowed()) {
                    menuData.add(edit)
                }
                if(isPermission == null || isPermission.isTopicDeleteAllowed()){
                    menuData.add(delete)
                }
                putString("menuData",gson.toJson(menuData))
            }
            "topicDelete" -> {
                putString("alertMsg",
                    deskCommonUtil.getString(context, R.string.DeskPortal_Label_delete_topic_alert_msg))
                putString("alertTitle", deskCommonUtil.getString(context,
                            R.string.DeskPortal_Community_Title_delete_topic))
                putString("alertPositiveButton", deskCommonUtil.getString(context, R.string.DeskPortal_Options_delete))
                actionType = actionKey
            }
            "topicEdit" -> {
                putString("reqKey",actionKey)
                topicData?.let{
                    putString("topicData",gson.toJson(it))
                }
            }
            "zpStickyPostShowMoreActionClicked" -> {
                    putBoolean("isHideSideMenu", isHideSideMenu)
                    putString("communityCategId",topicData?.categoryId)
                putString("listType","stickyPosts")
            }
            else -> {
                putString("communityTopicIdFrmDetails", topicId)
                putString("topicData",gson.toJson(topicData))
                putString("commentCount",topicData?.commentCount)
                putString("reqKey", actionKey)
                putBoolean("isLocked", isLocked || isTopicLocked)
                putBoolean("communityPermission", hasPermToRespond)
            }
        }
    }

    /**
     * Changes nothing when no topic is held. The button is relabelled only if it has been bound.
     */
    private fun updateFollow(isFollowing:Boolean) {
        topicData?.let { topic ->
            topic.isFollowing = isFollowing
            followView?.let { view ->
                view.setData(deskCommonUtil.getString(context,
                    if (isFollowing) R.string.DeskPortal_Community_Options_unfollow else R.string.DeskPortal_Community_Options_follow
                ))
                uiHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.container, view)
            }
        }
    }
    /**
     * On success it shows a toast, asks for a refresh and leaves the screen. On failure,
     * checkAndGetErrorMsg chooses the message, with the delete-failure string as fallback.
     */
    private fun deleteTopic() {
        communityRepository.deleteTopic(topicId,topicData?.categoryId, false,{
            uiHandler?.showToast(deskCommonUtil.getString(context,
                R.string.DeskPortal_Toastmsg_topic_deleted)
            )
            needRefresh = true
            navHandler?.onBackPressed()
        }) {
            zdpCommonUtil.checkAndGetErrorMsg(it, R.string.DeskPortal_Toastmsg_topic_delete_failure)?.let {
                uiHandler?.showToast(it)
            }
        }
    }

    /**
     * Each result is matched by the request key that opened the child screen.
     */
    override fun onResultData(requestKey: String, bundle: Bundle?) {
        super.onResultData(requestKey, bundle)
        when (requestKey) {
            "topicDelete"->{
                // The topic is deleted only when the alert returns "zdp_alert_ok"; any other
                // answer is ignored.
                if(bundle?.getString("alertRes") == "zdp_alert_ok") deleteTopic()
            }
            "topicEdit" -> {
                // The edited topic replaces the current one. isFollowing is copied from
                // isFollowed, and the attachment bridge is cleared, so that the refresh binds the
                // edited topic again.
                bundle?.getString("topicData")?.let { details ->
                    val editedTopic: CommunityTopic2 = gson.fromJson(details, object : TypeToken<CommunityTopic2>() {}.type)
                    needRefresh = true
                    attachmentsBridge = null
                    topicData = editedTopic
                    editedTopic.isFollowing = editedTopic.isFollowed
                    uiHandler?.refresh()
                }
            }
            "zpReplyIconClicked" -> {
                // A returned comment count updates the bottom bar, the stats row and the stored
                // topic, then reloads participants where the screen lists them.
                bundle?.getString("commentCount")?.let { commentCount ->
                    needRefresh = true
                    topicData?.commentCount = commentCount
                    repliesCountView?.let { data ->
                        data.setData(commentCount)
                        // The returned count must be numeric for toInt, and "0" hides the reply
                        // count.
                        data.isHide = commentCount.toInt() == 0
                        uiHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar, data)
                    }
                    statsRepliesCountView?.run {
                        setData(commentCount)
                        uiHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.container, this)
                    }
                    // The new count and comment time are written to the local topic row
                    // synchronously.
                    communityDB.deskCommunityTopicDAO().updateCommentCount(topicId,commentCount, bundle?.getString("commentTime"))
                    if (::participantsBinder.isInitialized) participantsBinder.refresh()
                }
            }
            "zpMoreIcon" -> {
                // Delete first opens a confirmation dialog, and its answer returns as
                // "topicDelete". Edit opens the editor, and its result returns as "topicEdit".
                when (bundle?.getString("selectedMenu")) {
                    "topicDelete" -> {
                        navHandler?.startNavigation(
                            ZPlatformNavigationData.invoke().passOn().setRequestKey("topicDelete")
                                .add().setNavigationKey("asapAlertDialogScreen")
                                .passData(getBundle("topicDelete"))
                                .build()
                        )
                    }
                    "topicEdit" -> {
                        triggerAnEvent(ZDeskEvents.ScreenName.COMMUNITY_TOPICS_DETAILS, ZDeskEvents.Event.CLICK, null, ZDeskEvents.ActionName.COMMUNITY_TOPIC_EDIT, topicId, topicSubject)
                        navHandler?.startNavigation(
                            ZPlatformNavigationData.invoke().passOn().setRequestKey("topicEdit")
                                .add().setNavigationKey("communityTopicEditorScreen")
                                .passData(getBundle("topicEdit"))
                                .build()
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns the topic's web URL for sharing, or null when no topic is held.
     */
    override fun passData(): Bundle {
        return Bundle().apply {
            putString("urlToShare",topicData?.webUrl)
        }
    }

    /**
     * The refresh after the base retry makes the header request run again.
     */
    override fun retryAction() {
        super.retryAction()
        uiHandler?.refresh()
    }
}
