/*
 * Drives a knowledge-base article detail screen: it loads one article, fills the container, top
 * bar and bottom bar from it, and handles votes, comments, sharing and a change of locale.
 * initialize reads the launch bundle, clears cached content when the selected locale differs from
 * the article's, logs a launch event and asks the UI handler to render the three segments.
 * getZPlatformHeaderData then resolves the article from the local article DAO or the API, stores
 * it in articleData and currentContentData, loads its attachments and reports the header. If the
 * article's locale differs from articleLocale, it opens an alert instead, and onResultData handles
 * the answer. bindItems and bindBottomNavigation map view keys to this shared state, and the vote
 * views they capture are what updateVoteCountInUI refreshes after checkAndVote's request succeeds.
 */
package com.zoho.desk.asap.kb.databinders

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalKBAPI
import com.zoho.desk.asap.api.response.ASAPAttachment
import com.zoho.desk.asap.api.util.ArticleFeedbackFormOnDislike
import com.zoho.desk.asap.common.ZDPortalConfiguration
import com.zoho.desk.asap.common.databinders.ZDPortalAttachmentsBridge
import com.zoho.desk.asap.common.databinders.ZDPortalDetailsBinder
import com.zoho.desk.asap.common.databinders.ZDPortalWebViewBinder
import com.zoho.desk.asap.common.utils.AttachmentItemData
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.common.utils.ZDeskEvents
import com.zoho.desk.asap.kb.R
import com.zoho.desk.asap.kb.ZDPortalKB
import com.zoho.desk.asap.kb.entities.KBArticleEntity
import com.zoho.desk.asap.kb.repositorys.AttachmentsCallbackImpl
import com.zoho.desk.asap.kb.repositorys.ArticleDetailsCallbackImpl
import com.zoho.desk.asap.kb.repositorys.ArticleVoteCallback
import com.zoho.desk.asap.kb.repositorys.KBRepository
import com.zoho.desk.asap.kb.utils.LocaleUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

class ArticleDetailsBinder(val c: Context) :
    ZDPortalDetailsBinder(c, ZDPCommonConstants.KB_ID) {

    /**
     * Stays "-1" until initialize reads the bundle, and is replaced by the fetched article's id,
     * so a permalink launch still gets a real id before attachments, votes and comments use it.
     */
    var articleId: String = "-1"
    /**
     * Null until the header callback stores the article, and reset to null by a locale change in
     * initialize; while null, vote counts bind as null and checkAndVote does nothing, because null
     * is not equal to 0.
     */
    var articleData: KBArticleEntity? = null
    /**
     * When non-empty, the header lookup uses this instead of articleId and calls the permalink
     * API.
     */
    var articlePermaLink: String? = null
    var articleTitle: String? = null
    /**
     * Reuses the process-wide KBRepository if one exists; otherwise creates one and stores it as
     * the shared instance.
     */
    var kbRepository: KBRepository = KBRepository.instance ?: KBRepository(c).also { KBRepository.instance = it }
    var kbUtil: LocaleUtil = localeUtil

    /**
     * Starts as the user's selected locale and is overwritten with the fetched article's locale;
     * initialize compares against it to detect a locale switch.
     */
    var articleLocale = localeUtil.getSelectedLocale(context)
    var categoryTitle = ""

    /**
     * Set by the attachments callback in getZPlatformHeaderData; bindItems hides the attachment
     * section while this is null or empty.
     */
    var attachmentsList: List<ASAPAttachment>? = null

    /**
     * These four are captured in bindBottomNavigation so that a successful vote can update one
     * icon and one count without rebinding the whole bar.
     */
    var likeIconView: ZPlatformViewData? = null
    var dislikeIconView: ZPlatformViewData? = null
    var likeCountView: ZPlatformViewData? = null
    var dislikeCountView: ZPlatformViewData? = null

    // Shared LocaleUtil instance, created on first use
    private val localeUtil: LocaleUtil
        get() = LocaleUtil.instance ?: LocaleUtil().also { LocaleUtil.instance = it }

    /**
     * Walks every container view and binds it by key. The article comes from the pattern data cast
     * to KBArticleEntity, so any other data type leaves response null and the fields read from it
     * null.
     */
    override fun bindItems(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        val response = data.data as? KBArticleEntity
        val tags = response?.tags

        bindSubmitTicketLiveChatHolder(items)
        items.forEach {
            when (it.key) {
                "zpArticleTagsView" -> {
                    // Hidden when the article has no tags or when the preference turns tags off.
                    it.isHide = tags.isNullOrEmpty() || !prefUtil.isTagsVisible
                }

                "zpMultiChannelListView" -> {
                    // The previous/next list; zpMultiChannelView starts hidden, and only this
                    // binder's callback makes it visible and pushes that one view to the container
                    // segment.
                    val articlesListBinder = ArticlesListBinder(
                        c,
                        "prevNextArticles",
                        articleData,
                        articleLocale,
                        isHideSideMenu,
                        {
                            items.find { viewData -> viewData.key == "zpMultiChannelView" }
                                ?.let { viewData ->
                                    viewData.isHide = false
                                    uiHandler?.updateSegmentItemUI(
                                        ZPSegmentType.container,
                                        viewData
                                    )
                                }
                        })
                    it.setListDataBridge(articlesListBinder)
                }

                "zpArticleCreatorName" -> {
                    it.isHide = !kbUtil.showArticleAuthor
                    it.setData(response?.author?.name)
                }

                "zpOtherInfoHolder" -> {
                    // Kept in the inherited otherItemsHolder field for use outside this loop.
                    otherItemsHolder = it
                }

                "zpfaqcontent" -> {
                    // The article's answer is handed to the web view binder with the locale CSS;
                    // when it finishes loading, onContentLoaded leads to onWebContentLoaded, which
                    // re-renders the bottom bar.
                    val contentUrl = response?.answer
                    it.setWebViewDataBridge(
                        ZDPortalWebViewBinder(
                            context,
                            contentUrl, cssLink = localeUtil.getCssContent(context),
                            onContentLoadedCallback = onContentLoaded
                        )
                    )
                }

                "zpRelatedArticleView" -> {
                    // Hidden until RelatedArticlesListBinder invokes its callback, which reveals
                    // it.
                    it.isHide = true
                }

                "zpAttachmentView" -> {
                    it.isHide = attachmentsList.isNullOrEmpty()
                }

                "zpAttachmentCollectionView" -> {

                    // Built only once per binder instance, so later bindItems passes reuse the
                    // same bridge with the attachment list, id and locale it was first given.
                    if (attachmentsBridge == null) {
                        attachmentsBridge = ZDPortalAttachmentsBridge(
                            context,
                            attachmentsList,
                            articleId,
                            articleLocale,
                            1,
                            {
                            }
                        )
                    }
                    it.setListDataBridge(attachmentsBridge)
                }

                "zpArticleCreatorImageHolder" -> {
                    it.isHide = !kbUtil.showArticleAuthor
                }

                "zpUserImage" -> {
                    val imageUrl = response?.author?.photoURL
                    // The placeholder text is derived from the author's name and is used with the
                    // photo URL as the image.
                    it.setImageData(deskCommonUtil.getPlaceHolderText(response?.author?.name), photoURL = imageUrl)
                }

                "zparticletitle" -> {
                    it.setData(response?.title)
                }

                "zpMultiChannelTitle" -> {
                    // The title comes from articleData, not from the bound response, so it is
                    // empty until the header callback has stored the article.
                    it.setData(articleData?.categoryName)
                }

                "zpMultiChannelView" -> {
                    it.isHide = true
                }

                "zpRelatedArticleTitle" -> {
                    it.setData(
                        deskCommonUtil.getString(
                            context,
                            R.string.DeskPortal_Helpcenter_article_detail_relatedtitle
                        )
                    )
                }

                "zpRelatedArticleGridView" -> {
                    // Related articles for the current id and locale; its callback reveals
                    // zpRelatedArticleView only when the binder calls it back.
                    val articlesListBinder = RelatedArticlesListBinder(
                        context,
                        articleId,
                        articleLocale,
                        isHideSideMenu,
                        {
                            items.find { viewData -> viewData.key == "zpRelatedArticleView" }
                                ?.let { viewData ->
                                    viewData.isHide = false
                                    uiHandler?.updateSegmentItemUI(
                                        ZPSegmentType.container,
                                        viewData
                                    )
                                }
                        })
                    it.setListDataBridge(articlesListBinder)
                }

                "zpArticleInfoView" -> {
                    // The info row is shown if either the author or the updated time is enabled,
                    // and is hidden only when both are off.
                    it.isHide =
                        !(kbUtil.showArticleAuthor || kbUtil.showArticleUpdatedTime)

                }

                "moreIconHolder" -> {
                    it.isHide = true
                }

                "zpTagsChipView" -> {
                    // The tag chips are built from the category id of articleData and the tags of
                    // the bound response.
                    val tagsBridge = CategoryTagListBinder(
                        context,
                        articleData?.categoryId,
                        tags
                    )
                    it.setListDataBridge(tagsBridge)
                }

                "zpCreatedTime" -> {
                    it.isHide = (!kbUtil.showArticleUpdatedTime)
                    kbUtil.getSelectedLocale(context)
                    // Uses modifiedTime when present and falls back to createdTime; the formatted
                    // date fills the "last updated" string.
                    val formattedDate = deskCommonUtil.getFullDisplayDate(
                        context,
                        deskCommonUtil.getDisplayTime(context, response?.modifiedTime ?: response?.createdTime)
                    )
                    it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Helpcenter_last_updated_time, formattedDate))
                }
            }
        }

        return items
    }

    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        // The base binder fills the bar first, and LocaleUtil then binds its own items into the
        // same list.
        super.bindTopNavigation(items)
        localeUtil.bindTopNavigation(context, items)
        return items
    }

    /**
     * Extends the base bundle for each action key; the keys put here are what the target screens
     * read.
     */
    override fun getBundle(actionKey: String): Bundle {
        val bundle = super.getBundle(actionKey)
        when (actionKey) {
            "reqKeyLocaleChange" -> {
                bundle.putString(
                    "alertMsg",
                    deskCommonUtil.getString(
                        c,
                        R.string.DeskPortal_Helpcenter_artcle_diff_lang_popup_msg,
                        articleLocale
                    )
                )
            }

            "onLangChoserClick" -> {
                // The language chooser receives the menu entries and the currently selected
                // locale.
                bundle.putString("reqKey", actionKey)
                bundle.putString("menuData", localeUtil.getLanguageMenuData(context))
                bundle.putString("selectedValues", localeUtil.getSelectedLocale(context))
            }

            "zpsearch" -> {
            }

            else -> {
                // Any other action, such as zpArticleComment or zpThumpsDown, carries the
                // article's id, title and locale.
                bundle.putString("articleIdFrmDetails", articleId)
                bundle.putString("articleTitle", articleTitle)
                bundle.putString("articleLocale", articleLocale)
            }
        }
        return bundle
    }

    override fun getZPlatformHeaderData(
        onHeaderSuccess: (ZPlatformContentPatternData) -> Unit,
        onFail: (error: ZPUIStateType) -> Unit
    ) {
        // A cached currentContentData is returned at once; only a missing one triggers a local or
        // network lookup.
        val contentPatternData = currentContentData
        if (contentPatternData == null) {
            // A permalink wins over the id; for example, permalink "x" with articleId "-1" gives
            // id "x" and isPermaLink true.
            val id = if (!TextUtils.isEmpty(articlePermaLink)) articlePermaLink!! else articleId
            val isPermaLink = !TextUtils.isEmpty(articlePermaLink)

            // This single success path serves both the stored and the network article: it adopts
            // the article's id, locale and data, and sets the search category.
            val kbLiveRequestCallback: (KBArticleEntity) -> Unit = { data ->
                articleId = data.id
                val currentLocale = articleLocale
                articleLocale = data.locale
                articleData = data
                when (kbUtil.getSearchScope(context)) {
                    // Category scope searches under the root category and section scope under the
                    // article's own category; any other scope leaves currentKBSearchCategory
                    // unchanged.
                    ZDPortalKB.SearchScope.CATEGORY -> {
                        currentKBSearchCategory = data.rootCategoryId
                    }

                    ZDPortalKB.SearchScope.SECTION -> {
                        currentKBSearchCategory = data.categoryId
                    }
                    else -> {}
                }
                if (currentLocale != data.locale) {
                    // On a locale mismatch the header is not reported; the alert's answer comes
                    // back through onResultData under the same request key.
                    navHandler?.startNavigation(
                        ZPlatformNavigationData.invoke().passOn()
                            .setRequestKey("reqKeyLocaleChange").add()
                            .setNavigationKey("asapAlertDialogScreen")
                            .passData(getBundle("reqKeyLocaleChange")).build()
                    )
                } else {
                    // Caching the content here lets later header requests return at once through
                    // the else branch below.
                    currentContentData = ZPlatformContentPatternData(articleId, data)
                    // to get attachments of article
                    ZDPortalKBAPI.getArticleAttachments(
                        AttachmentsCallbackImpl(
                            { asapAttachments ->
                                attachmentsList = asapAttachments
                                // The files download-all saves: the article's, as its attachments bridge downloads them.
                                attachmentData = ArrayList(attachmentUtil.getAttachmentsData(asapAttachments, articleId, articleLocale, 1).map { (it.data as AttachmentItemData).fileDescriptor })
                                // On failure or with no attachments, the header is still reported, so the
                                // article shows without attachments.
                                    onHeaderSuccess(
                                        ZPlatformContentPatternData(articleId, articleData)
                                    )
                            },
                            kbRepository,
                            articleId,
                            {
                                // The failure callback of the attachments request also reports the
                                // header.
                                onHeaderSuccess(
                                    ZPlatformContentPatternData(articleId, articleData)
                                )
                            }
                        ),
                        articleId,
                        articleLocale,
                        null
                    )
                }

            }

            // Errors from the article request go to the inherited invokeOnFail together with
            // onFail.
            val kbLiveRequestFailureCallback: (ZDPortalException) -> Unit = { ex ->
                invokeOnFail(onFail, ex)
            }

            // use the locally stored article when its content is available
            val articleDao = kbRepository.kbDatabase.articleDao
            // The lookup uses the selected locale; when a permalink is set, the permalink string
            // is the key.
            val storedArticle = articleDao.findByIdAndLocale(id, localeUtil.getSelectedLocale(kbRepository.context))
            // A stored article without an answer counts as missing, so its content is fetched from
            // the network.
            if (storedArticle != null && storedArticle.answer != null) {
                kbLiveRequestCallback(storedArticle)
            } else {
                val articleDetailsCallback =
                    ArticleDetailsCallbackImpl(kbRepository, kbLiveRequestCallback, kbLiveRequestFailureCallback)
                if (isPermaLink) {
                    // The permalink request sends only the permalink and no locale; the article's
                    // own locale is then checked in kbLiveRequestCallback.
                    val params = HashMap<String, String>()
                    params["permalink"] = id
                    ZDPortalKBAPI.getArticleDetailsWithPermalink(articleDetailsCallback, params)
                } else {
                    ZDPortalKBAPI.getArticleDetails(
                        articleDetailsCallback,
                        id,
                        localeUtil.getSelectedLocale(kbRepository.context),
                        null
                    )
                }
            }
        } else {
            onHeaderSuccess(contentPatternData)
        }
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (error: ZPUIStateType) -> Unit,
        detailUIHandler: ZPlatformOnDetailUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, detailUIHandler, navigationHandler)
        // This is non-null only when the selected locale differs; for example, an article in "en"
        // after the user picks "fr" yields "fr", which clears the cached data so the article is
        // fetched again.
        val currentLocale = localeUtil.getSelectedLocale(context).takeIf {
            it != articleLocale
        }
        if (currentLocale != null) {
            isLocaleChanged = true
            currentContentData = null //making to refetch
            articleData = null
            articleLocale = currentLocale
        }
        // After a locale change, the server-error state shows language images and a message naming
        // the article's language instead of the generic fetch failure.
        if (isLocaleChanged) {
            serverErrorImg = R.drawable.zdp_ic_lang_error
            serverErrorImgDark = R.drawable.zdp_ic_lang_error_night
            serverErrorHeaderRes = R.string.DeskPortal_Helpcenter_article_not_available
            serverErrorDescRes =
                deskCommonUtil.getString(
                    context, R.string.DeskPortal_Helpcenter_article_not_available_for_lang,
                    zdpCommonUtil.getLanguageFromLocale(articleLocale)
                )
        } else {
            serverErrorHeaderRes = R.string.DeskPortal_Errormsg_article_fetch_failed
        }
        // A missing articleId key yields the default "-1".
        articleId = bundle?.getString("articleId", "-1")!!
        articlePermaLink = bundle?.getString("kbPermaLink")
        screenTitle =
            deskCommonUtil.getString(
                context, R.string.DeskPortal_Dashboard_helpcenter_title
            )
        articleTitle = bundle?.getString("articleTitle")
        // A blank category name keeps the help-center title; any other name replaces it.
        bundle?.getString("categoryName")?.let {
            val categoryName = if (it.trim() == "") {
                screenTitle
            } else {
                it
            }
            screenTitle = categoryName
        }
        // A permalink launch is logged with the permalink as its label and no source info;
        // otherwise the source is the article list, the source info is the id and the label is the
        // title.
        var label: String? = articlePermaLink
        var source: ZDeskEvents.SourceOfTheEvent? = null
        var sourceInfo: String? = null
        if (articlePermaLink != null) {
            source = ZDeskEvents.SourceOfTheEvent.KB_LAUNCH_WITH_PERMA_LINK
        } else {
            source = ZDeskEvents.SourceOfTheEvent.ARTICLES_LIST
            sourceInfo = articleId
            label = articleTitle
        }
        triggerAnEvent(
            ZDeskEvents.ScreenName.KB_ARTICLE_DETAILS,
            ZDeskEvents.Event.LAUNCH,
            source,
            null,
            sourceInfo,
            label
        )
        // Reports success first, then renders the top bar, the container and the bottom bar, in
        // that order.
        onSuccess.invoke()
        this.uiHandler?.renderSegmentUI(ZPSegmentType.topNavigationBar)
        this.uiHandler?.renderSegmentUI(ZPSegmentType.container)
        this.uiHandler?.renderSegmentUI(ZPSegmentType.bottomNavigationBar)
    }

    /**
     * A value of 1 marks a like and 0 a dislike, and anything else returns with no update. For
     * example, a likeCount of 4 becomes 5 with likeOrDislike 1, and only the captured count and
     * icon views are pushed to the bottom bar.
     */
    private fun updateVoteCountInUI(rateValue: Int) {
        val viewList = arrayListOf<ZPlatformViewData>()
        if (rateValue == 1) {
            articleData?.let {
                it.likeOrDislike = 1
                it.likeCount++
            }
            likeCountView?.let {
                it.setData(articleData?.likeCount?.toString())
                viewList.add(it)
            }
            likeIconView?.let {
                it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(c, R.drawable.zdp_ic_thumbs_up_fill))
                viewList.add(it)
            }
        } else if (rateValue == 0) {
            articleData?.let {
                it.likeOrDislike = 2
                it.dislikeCount++
            }
            dislikeCountView?.let {
                it.setData(articleData?.dislikeCount?.toString())
                viewList.add(it)
            }
            dislikeIconView?.let {
                it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(c, R.drawable.zdp_ic_thumbs_down_fill))
                viewList.add(it)
            }
        } else {
            return
        }
        uiHandler?.updateSegmentItemUI(ZPSegmentType.bottomNavigationBar, viewList)
    }

    /**
     * Votes only while likeOrDislike is 0, meaning not yet voted; 1 sends a like and any other
     * value sends a dislike.
     */
    private fun checkAndVote(vote: Int) {
        if (articleData?.likeOrDislike == 0) {
            val isLike = vote == 1
            // On success it updates the counts and icons, logs the vote, and after a dislike opens
            // the feedback form unless the preference hides it.
            val onVoteSuccess: () -> Unit = {
                updateVoteCountInUI(vote)

                triggerAnEvent(ZDeskEvents.ScreenName.KB_ARTICLE_DETAILS,
                    ZDeskEvents.Event.CLICK,
                    null,
                    if (vote == 1) ZDeskEvents.ActionName.KB_ARTICLE_UP_VOTE else ZDeskEvents.ActionName.KB_ARTICLE_DOWN_VOTE,
                    articleId,
                    articleTitle)

                if (vote == 0 &&
                    prefUtil.showFeedbackFormOnDislike() != ArticleFeedbackFormOnDislike.HIDE.key
                ) {
                    // "zpThumpsDown" falls into the else branch of getBundle, so the form receives
                    // the article's id, title and locale.
                    val bundle = getBundle("zpThumpsDown")
                    navHandler?.startNavigation(
                        ZPlatformNavigationData.invoke().add().passData(bundle).build()
                    )
                }
            }
            // A toast is shown only when an error message can be derived from the exception.
            val onVoteFailure: (ZDPortalException) -> Unit = { exception ->
                val errorMsg: String? =
                    zdpCommonUtil.checkAndGetErrorMsg(exception, -1)
                errorMsg?.let {
                    uiHandler?.showToast(it)
                }
            }
            val voteCallback = ArticleVoteCallback(kbRepository, articleId, isLike, articleLocale, onVoteSuccess, onVoteFailure)
            if (isLike) {
                ZDPortalKBAPI.likeArticle(voteCallback, articleId, articleLocale, null)
            } else {
                ZDPortalKBAPI.dislikeArticle(voteCallback, articleId, articleLocale, null)
            }
        }
    }

    /**
     * Binds the vote bar from articleData and keeps references to the count and icon views for
     * later vote updates.
     */
    override fun bindBottomNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        super.bindBottomNavigation(items)
        items.forEach {
            when (it.key) {
                "zpVoteHolder" -> {
                    // The whole vote holder follows the inherited isHideBottomActions flag.
                    it.isHide = isHideBottomActions
                }

                "zpThumpsUpCount" -> {
                    likeCountView = it
                    // This is null before the article loads; the bar is rendered again after the
                    // web content loads.
                    it.setData(articleData?.likeCount?.toString())
                }

                "zpThumpsUpIcon" -> {
                    likeIconView = it
                    // The filled icon appears when likeOrDislike is 1; zpThumpsDownIcon below uses
                    // 2 in the same way.
                    it.setImageData(
                        placeHolderIcon = deskCommonUtil.getDrawable(
                            context,
                            if (articleData?.likeOrDislike == 1) R.drawable.zdp_ic_thumbs_up_fill else R.drawable.zdp_ic_thumbs_up
                        )
                    )
                }

                "zpCommentsIcon" -> {
                    it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_action_comment))
                }

                "zpThumpsDownCount" -> {
                    dislikeCountView = it
                    it.setData(articleData?.dislikeCount?.toString())
                }

                "zpThumpsDownIcon" -> {
                    dislikeIconView = it
                    it.setImageData(
                        placeHolderIcon = deskCommonUtil.getDrawable(
                            context,
                            if (articleData?.likeOrDislike == 2) R.drawable.zdp_ic_thumbs_down_fill else R.drawable.zdp_ic_thumbs_down
                        )
                    )
                }

                "zpHelpFullLabel" -> {
                    it.setData(
                        deskCommonUtil.getString(
                            context,
                            R.string.DeskPortal_Helpcenter_article_detail_vote_description
                        )
                    )
                }
            }
        }
        return items
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        // The base binder handles the action first; only the keys below add behaviour here.
        super.doPerform(actionKey, data)
        when (actionKey) {
            "zpArticleComment" -> {
                triggerAnEvent(ZDeskEvents.ScreenName.KB_ARTICLE_DETAILS,
                    ZDeskEvents.Event.CLICK,
                    null,
                    ZDeskEvents.ActionName.KB_ARTICLE_COMMENTS_CLICK,
                    articleId,
                    articleTitle)

                // Opens the comments screen with a bundle carrying the article's id, title and
                // locale.
                navHandler?.startNavigation(
                    ZPlatformNavigationData.invoke().add().passData(getBundle(actionKey)).build()
                )
            }

            "zpThumpsUp" -> {
                checkAndVote(1)
            }

            "zpThumpsDown" -> {
                checkAndVote(0)
            }

            "zpChatWithAIBotButtonClicked" -> {
                // Only an analytics event is logged for this action here.
                triggerAnEvent(ZDeskEvents.ScreenName.KB_ARTICLE_DETAILS,
                    ZDeskEvents.Event.CLICK,
                    null,
                    ZDeskEvents.ActionName.LIVE_CHAT_CLICK,
                    articleId,
                    articleTitle)
            }

            "zpSubmitRequestButtonClicked" -> {
                triggerAnEvent(ZDeskEvents.ScreenName.KB_ARTICLE_DETAILS,
                    ZDeskEvents.Event.CLICK,
                    null,
                    ZDeskEvents.ActionName.SUBMIT_TICKET_CLICK,
                    articleId,
                    articleTitle)
            }
        }

    }

    /**
     * "zdp_alert_ok" switches the portal language to the article's locale and refreshes;
     * "zdp_alert_cancel" leaves the screen; any other answer does nothing.
     */
    override fun onResultData(requestKey: String, data: Bundle?) {
        super.onResultData(requestKey, data)
        if (requestKey == "reqKeyLocaleChange") {
            val res = data?.getString("alertRes")
            if (res == "zdp_alert_ok") {
                ZDPortalConfiguration.setLanguage(articleLocale)
                uiHandler?.renderSegmentUI(ZPSegmentType.topNavigationBar)
                uiHandler?.refresh()
            } else if (res == "zdp_alert_cancel") {
                navHandler?.onBackPressed()
            }
        }
    }

    /**
     * The share URL is the article's web URL, which is null until the article has been loaded.
     */
    override fun passData(): Bundle {
        //used for share
        val bundle = Bundle()
        bundle.putString("urlToShare", this.articleData?.webUrl)
        return bundle
    }

    override fun retryAction() {
        super.retryAction()
        // The refresh runs after the base retry, so the header is requested again; a cleared
        // currentContentData forces a new lookup.
        uiHandler?.refresh()
    }

    override fun onWebContentLoaded() {
        super.onWebContentLoaded()
        // The bottom bar is rendered again once the content has loaded, so the vote bar reflects
        // the loaded article.
        uiHandler?.renderSegmentUI(ZPSegmentType.bottomNavigationBar)
    }
}
