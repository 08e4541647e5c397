/*
 * Binds the knowledge-base article list screen: initialize reads the launch bundle to pick a mode,
 * and getZPlatformListData fetches the matching page. The modes are popular or recent articles,
 * previous/next articles, articles by tag, a category's articles, or a search. Server, repository
 * and local-database results all pass through checkAndRenderList, which updates the shared
 * fromIdx, currentListData and isLoadMoreAvailable state. onResultData resets that state when a
 * new search string arrives and asks the UI to refresh, so the next fetch starts again from the
 * first page. bindItems and bindListItem fill the row views, while doPerform and getBundle start
 * navigation to an article or to a full category list.
 */
package com.zoho.desk.asap.kb.databinders

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalKBAPI
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.common.utils.ZDeskEvents
import com.zoho.desk.asap.kb.R
import com.zoho.desk.asap.kb.entities.KBArticleEntity
import com.zoho.desk.asap.kb.localdata.ArticleDaoImpl
import com.zoho.desk.asap.kb.repositorys.ArticlesCallbackImpl
import com.zoho.desk.asap.kb.repositorys.ArticlesDownloadHandler
import com.zoho.desk.asap.kb.repositorys.ArticlesPageCallback
import com.zoho.desk.asap.kb.repositorys.PrevNextArticlesCallback
import com.zoho.desk.asap.kb.utils.LocaleUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import java.util.ArrayList
import java.util.HashMap

// Returns the shared LocaleUtil, creating it on first use.
private fun localeUtil(): LocaleUtil {
    var localeUtil = LocaleUtil.instance
    if (localeUtil == null) {
        localeUtil = LocaleUtil()
        LocaleUtil.instance = localeUtil
    }
    return localeUtil
}

/**
 * articleType selects the fetch branch in getZPlatformListData, articleData is the article whose
 * neighbours are listed in "prevNextArticles" mode, and onArticlesLoaded is told whether the
 * latest rendered page held at least five articles.
 */
class ArticlesListBinder(
    c: Context,
    var articleType: String? = null,
    var articleData: KBArticleEntity? = null,
    articleLocale: String = localeUtil().getLocale(c),
    var canHideSideMenu: Boolean = false,
    var onArticlesLoaded: (( hasMore: Boolean)-> Unit)? = null
) : KBPortalListBinder(c, articleLocale) {

    /**
     * For callers that only have a context; every other parameter keeps its default, including the
     * locale taken from localeUtil().
     */
    constructor(context: Context) : this(c = context)

    /**
     * Set when the bundle names a category, search category, list type or tag; it raises limit to
     * 50 and shows the top navigation bar.
     */
    private var isFullList: Boolean = false
    /**
     * "-1" means no category: getZPlatformListData then falls through to the search branch, and
     * initialize skips setSearchCategory.
     */
    private var categoryId: String = "-1"
    /**
     * Only the popular/recent branch passes this to the repository; the tag, category and search
     * requests send a fixed "50".
     */
    private var limit: Int = 5
    /**
     * Taken from "kbSearchCategoryId"; it narrows only the server search through its categoryId
     * parameter, while the local cache search ignores it.
     */
    private var searchCategory: String? = null
    /**
     * Written only by checkAndRenderList; results from the local cache never turn it on, so load
     * more depends on server pages alone.
     */
    private var isLoadMoreAvailable: Boolean = false

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        noDataErrorHeaderRes = R.string.DeskPortal_Errormsg_no_articles
        // When the locale has changed, the stored locale is refreshed and the empty-state shows a
        // language error naming the new locale's language; otherwise it shows the plain
        // no-articles image with no description.
        if (isLocaleChanged()) {
            setArticleLocale(localeUtil().getLocale(getC()))
            noDataErrorImg = R.drawable.zdp_ic_lang_error
            noDataErrorImgDark = R.drawable.zdp_ic_lang_error_night
            val language = deskCommonUtil.getString(context, R.string.DeskPortal_Helpcenter_articles_not_available_for_lang, zdpCommonUtil.getLanguageFromLocale(getArticleLocale()))
            noDataErrorDescRes = language
        } else {
            noDataErrorDescRes = ""
            noDataErrorImg = R.drawable.zdp_ic_no_article
            noDataErrorImgDark = R.drawable.zdp_ic_no_article_night
        }
        onSuccess.invoke()
        // Paging starts at offset 1; checkAndRenderList clears currentListData whenever fromIdx is
        // still 1, so this makes the next result replace the list.
        fromIdx = 1
        // Bundle arguments are read only when savedInstanceBundle is null.
        if (savedInstanceBundle == null) {
            val firstScreenTitle = deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_helpcenter_title)
            screenTitle = firstScreenTitle
            bundle?.getString("categoryId")?.let {
                categoryId = it
                isFullList = true
            }
            bundle?.getString("kbSearchCategoryId")?.let {
                searchCategory = it
                isFullList = true
            }

            bundle?.getString("listType")?.let {
                articleType = it
                isFullList = true
            }
            // The current title is passed as the default, so without "categoryName" the
            // help-center title remains.
            bundle?.getString("categoryName", screenTitle)?.let {
                screenTitle = it
            }
            bundle?.getString("selectedTag")?.let {
                selectedTag = it
                isFullList = true
            }
        }
        if (isFullList) {
            limit = 50
            listUIHandler.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
            // The floating header carries the "zpTagHeader" view filled in bindItems.
            if (selectedTag != null) {
                listUIHandler.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.floatingHeader)
            }
        }
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)
        if (isSearchEnabled) {
            // Subscribing for KB_ID lets onResultData receive new search strings.
            navHandler?.subscribeForResult(ZDPCommonConstants.KB_ID)
        }
        // Only a real category id is passed on to setSearchCategory; the "-1" sentinel becomes
        // null and is skipped.
        val catId = if (categoryId == "-1") null else categoryId
        catId?.let { setSearchCategory(it, categoryId) }
    }

    /**
     * Three cases: a first load with cached rows returns currentListData at once without a
     * request; a first load with no cache, or a load more while more is available, fetches; a load
     * more with nothing left does nothing and calls neither callback.
     */
    override fun getZPlatformListData(onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit, onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit, query: String?, loadMore: Boolean) {
        if (!loadMore && currentListData.isNotEmpty()) {
            onListSuccess.invoke(currentListData)
        } else if (!loadMore || (loadMore && isLoadMoreAvailable)) {
            Log.i("articlesList", "Search query loadmore check ${searchString}")
            // Stays false until checkAndRenderList renders a non-empty page.
            listHasData = false
            val onSuccess: (articleList: List<KBArticleEntity>, hasMore: Boolean, isLocalData: Boolean) -> Unit = { articleList: List<KBArticleEntity>, hasMore: Boolean, isLocalData: Boolean ->
                checkAndRenderList(articleList, hasMore, isLocalData, onListSuccess, onFail)
            }
            // The outcome depends on what is already shown: error 101 with rows on screen goes to
            // invokeOnFail with the extra flag, other errors after the first page just switch off
            // load more, and anything else clears the cache and reports the failure.
            val onError: (it: ZDPortalException?) -> Unit = { it: ZDPortalException? ->
                handleListError(onFail, it)
                if ((currentListData.isNotEmpty()) && (it?.errorCode == 101)) {
                    invokeOnFail(onFail, it, true)
                } else if ((currentListData.isNotEmpty()) && (fromIdx != 1)) {
                    uiHandler?.enableLoadMore(false)
                } else {
                    currentListData.clear()
                    invokeOnFail(onFail, it)
                }
            }
            when (articleType) {
                "popularArticles", "recentArticles" -> {
                    // categoryId may still be the "-1" sentinel here; it is passed through
                    // unchanged.
                    getKbRepository().getArticles(categoryId, fromIdx, limit, articleType!!, onSuccess, onError)
                }
                "prevNextArticles" -> {
                    articleData?.let {
                        it.categoryName?.let {
                            // The screen title becomes the category name of the article whose
                            // neighbours are listed.
                            screenTitle = it
                        }
                    }
                    isHideSideMenu = canHideSideMenu
                    val kbRepository = getKbRepository()
                    val prevNextParams = HashMap<String, String>()
                    val locale = localeUtil().getLocale(kbRepository.context)
                    // The neighbour request asks for 6 articles; checkAndRenderList adds a
                    // show-more row when the callback reports more.
                    prevNextParams["limit"] = "6"
                    ZDPortalKBAPI.getPrevNextArticles(articleData?.id, locale, PrevNextArticlesCallback(kbRepository, onSuccess, onError), prevNextParams)
                }
                else -> {
                    if (selectedTag != null) {
                        val kbRepository = getKbRepository()
                        // The property is a mutable var, so it is copied into a local with !!
                        // rather than smart-cast; the null check above guards it.
                        val selectedTag = this.selectedTag!!
                        val fromIdx = this.fromIdx
                        val tagParams = HashMap<String, String>()
                        tagParams["tag"] = selectedTag
                        tagParams["from"] = fromIdx.toString()
                        tagParams["categoryId"] = categoryId
                        tagParams["limit"] = "50"
                        tagParams["locale"] = localeUtil().getLocale(kbRepository.context)
                        ZDPortalKBAPI.articlesSearchByTag(ArticlesDownloadHandler(kbRepository, onError, onSuccess), tagParams)
                    } else if (categoryId != "-1") {
                        val kbRepository = getKbRepository()
                        val fromIdx = this.fromIdx
                        // The first page is shown from the local cache before the server answers.
                        if (fromIdx == 1) {
                            // The cached rows are sent with hasMore false and isLocalData true, so
                            // fromIdx stays 1 and load more stays off. Example: 10 cached rows
                            // render first, then a 50-row server page with more clears them
                            // (fromIdx is still 1), shows 50, and moves fromIdx to 51.
                            val articlesList = kbRepository.kbDatabase.articleDao.getArticles(categoryId, localeUtil().getLocale(kbRepository.context))
                            if (articlesList.isNotEmpty()) {
                                onSuccess(articlesList, false, true)
                            }
                        }
                        val listParams = HashMap<String, String>()
                        listParams["categoryId"] = categoryId
                        listParams["from"] = fromIdx.toString()
                        listParams["limit"] = "50"
                        listParams["locale"] = localeUtil().getLocale(kbRepository.context)
                        ZDPortalKBAPI.getArticlesList(ArticlesCallbackImpl(kbRepository, fromIdx, categoryId, onError, onSuccess), listParams)
                    } else {
                        // A snapshot of the query taken now; nestedOnSuccess compares it against
                        // this.searchString when results arrive later.
                        val searchString = this.searchString
                        if (!searchString.isNullOrBlank()) {
                            // With a non-blank query, the empty state becomes a
                            // no-matching-results message.
                            noDataErrorImg = R.drawable.zdp_ic_error_search
                            noDataErrorImgDark = R.drawable.zdp_ic_error_search_night
                            noDataErrorHeaderRes = R.string.DeskPortal_errormsg_no_matching_results
                            noDataErrorDescRes = ""
                            val kbRepository = getKbRepository()
                            val fromIdx = this.fromIdx
                            val categoryToSearch = searchCategory
                            val nestedOnSuccess: (List<KBArticleEntity>, Boolean, Boolean, String) -> Unit = { articleList: List<KBArticleEntity>, hasMore: Boolean, isLocalData: Boolean, queryString: String ->
                                // Results of an outdated query are ignored.
                                if (this.searchString == queryString) {
                                    checkAndRenderList(articleList, hasMore, isLocalData, onListSuccess, onFail)
                                }
                            }
                            // The first page is searched in the local cache before the server answers.
                            if (fromIdx == 1) {
                                val articleDao = kbRepository.kbDatabase.articleDao
                                val locale = localeUtil().getLocale(kbRepository.context)
                                // The cast gives access to the DAO's __db and converters, which
                                // the hand-written query below needs; the DAO must be this
                                // implementation.
                                val articleDaoImpl = articleDao as ArticleDaoImpl
                                // The search string is bound between % wildcards, so any field
                                // containing it matches. Any % or _ it holds also act as LIKE
                                // wildcards. The fourth bound value limits results to the current locale.
                                val searchQuery = RoomSQLiteQuery.acquire("SELECT * FROM SolutionDetails WHERE (summary LIKE ?  or solution LIKE ? or solutionTitle LIKE ?) AND (localeId = ?)", 4)
                                searchQuery.bindString(1, "%$searchString%")
                                searchQuery.bindString(2, "%$searchString%")
                                searchQuery.bindString(3, "%$searchString%")
                                searchQuery.bindString(4, locale)
                                // Room's check that this blocking query is not run inside a
                                // suspending transaction.
                                articleDaoImpl.__db.assertNotSuspendingTransaction()
                                // The cursor is opened without copying and without a cancellation
                                // signal.
                                val cursor: Cursor = query(articleDaoImpl.__db, searchQuery, false, null)
                                // Column indexes are looked up once before the loop;
                                // getColumnIndexOrThrow throws if a column is missing from the
                                // table.
                                val localSearchList = try {
                                    val idIndex = getColumnIndexOrThrow(cursor, "_id")
                                    val modifiedTimeIndex = getColumnIndexOrThrow(cursor, "modifiedTime")
                                    val solutionIndex = getColumnIndexOrThrow(cursor, "solution")
                                    val summaryIndex = getColumnIndexOrThrow(cursor, "summary")
                                    val disLikeVotesIndex = getColumnIndexOrThrow(cursor, "disLikeVotes")
                                    val createdTimeIndex = getColumnIndexOrThrow(cursor, "createdTime")
                                    val likeVotesIndex = getColumnIndexOrThrow(cursor, "likeVotes")
                                    val solutionIdIndex = getColumnIndexOrThrow(cursor, "solutionId")
                                    val solutionTitleIndex = getColumnIndexOrThrow(cursor, "solutionTitle")
                                    val categoryIdIndex = getColumnIndexOrThrow(cursor, "categoryId")
                                    val likeOrDislikeIndex = getColumnIndexOrThrow(cursor, "likeOrDislike")
                                    val localeIdIndex = getColumnIndexOrThrow(cursor, "localeId")
                                    val permaLinkIndex = getColumnIndexOrThrow(cursor, "permaLink")
                                    val authorIndex = getColumnIndexOrThrow(cursor, "author")
                                    val tagsIndex = getColumnIndexOrThrow(cursor, "tags")
                                    val webUrlIndex = getColumnIndexOrThrow(cursor, "webUrl")
                                    val categoryNameIndex = getColumnIndexOrThrow(cursor, "categoryName")
                                    val rootCategoryIdIndex = getColumnIndexOrThrow(cursor, "rootCategoryId")
                                    val list = ArrayList<KBArticleEntity>(cursor.count)
                                    while (cursor.moveToNext()) {
                                        val entity = KBArticleEntity()
                                        // Integer columns are read with getInt and given no null
                                        // check, unlike the string columns.
                                        entity.setRowId(cursor.getInt(idIndex))
                                        entity.modifiedTime = if (cursor.isNull(modifiedTimeIndex)) null else cursor.getString(modifiedTimeIndex)
                                        entity.answer = if (cursor.isNull(solutionIndex)) null else cursor.getString(solutionIndex)
                                        entity.summary = if (cursor.isNull(summaryIndex)) null else cursor.getString(summaryIndex)
                                        entity.setDislikeCount(cursor.getInt(disLikeVotesIndex))
                                        entity.createdTime = if (cursor.isNull(createdTimeIndex)) null else cursor.getString(createdTimeIndex)
                                        entity.setLikeCount(cursor.getInt(likeVotesIndex))
                                        entity.id = if (cursor.isNull(solutionIdIndex)) null else cursor.getString(solutionIdIndex)
                                        entity.title = if (cursor.isNull(solutionTitleIndex)) null else cursor.getString(solutionTitleIndex)
                                        entity.categoryId = if (cursor.isNull(categoryIdIndex)) null else cursor.getString(categoryIdIndex)
                                        entity.setLikeOrDislike(cursor.getInt(likeOrDislikeIndex))
                                        entity.locale = if (cursor.isNull(localeIdIndex)) null else cursor.getString(localeIdIndex)
                                        entity.permalink = if (cursor.isNull(permaLinkIndex)) null else cursor.getString(permaLinkIndex)
                                        val author = if (cursor.isNull(authorIndex)) null else cursor.getString(authorIndex)
                                        // Author and tags are stored as strings and turned back
                                        // into objects by the DAO's converters.
                                        entity.author = articleDaoImpl.converters.toAuthor(author)
                                        val tags = if (cursor.isNull(tagsIndex)) null else cursor.getString(tagsIndex)
                                        entity.tags = articleDaoImpl.converters.toTags(tags)
                                        entity.webUrl = if (cursor.isNull(webUrlIndex)) null else cursor.getString(webUrlIndex)
                                        val categoryName = if (cursor.isNull(categoryNameIndex)) null else cursor.getString(categoryNameIndex)
                                        entity.setCategoryName(categoryName)
                                        val rootCategoryId = if (cursor.isNull(rootCategoryIdIndex)) null else cursor.getString(rootCategoryIdIndex)
                                        entity.rootCategoryId = rootCategoryId
                                        list.add(entity)
                                    }
                                    list
                                } finally {
                                    cursor.close()
                                    searchQuery.release()
                                }
                                // An empty local result renders nothing, so the empty state waits
                                // for the server answer.
                                if (localSearchList.isNotEmpty()) {
                                    nestedOnSuccess(localSearchList, false, true, searchString)
                                }
                            }
                            val searchParams = HashMap<String, String>()
                            searchParams["searchStr"] = searchString
                            searchParams["from"] = fromIdx.toString()
                            searchParams["limit"] = "50"
                            searchParams["locale"] = localeUtil().getLocale(kbRepository.context)
                            // The category filter applies to the server search only.
                            if (categoryToSearch != null) {
                                searchParams["categoryId"] = categoryToSearch
                            }
                            // A department id is added only when the stored preference is not
                            // empty.
                            if (!TextUtils.isEmpty(kbRepository.prefUtil.departmentId)) {
                                val departmentId = kbRepository.prefUtil.departmentId
                                searchParams["departmentId"] = departmentId
                            }
                            // The callback receives searchString so each result comes back tagged
                            // with the query that produced it.
                            ZDPortalKBAPI.searchArticles(ArticlesPageCallback(kbRepository, nestedOnSuccess, searchString, onError), false, searchParams)
                        } else {
                            Log.i("articlesList", "Search query else run")
                            // With no query, the empty state prompts the user to start a search,
                            // the UI is cleared and noData is reported without any request.
                            noDataErrorImg = R.drawable.zdp_ic_start_search
                            noDataErrorImgDark = R.drawable.zdp_ic_start_search_night
                            noDataErrorHeaderRes = R.string.DeskPortal_errormsg_your_search_ends
                            val startSearchText = deskCommonUtil.getString(context, R.string.DeskPortal_Label_start_search)
                            noDataErrorDescRes = startSearchText
                            uiHandler?.clearData()
                            onFail.invoke(ZPlatformUIProtoConstants.ZPUIStateType.noData)
                        }
                    }
                }
            }
        }
    }

    /**
     * Every fetch path ends here: it records the page, advances paging for server data, and hands
     * only the new rows to onListSuccess.
     */
    private fun checkAndRenderList(
        articleList: List<KBArticleEntity>,
        hasMore: Boolean,
        isLocalData: Boolean,
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
    ) {
        if (!articleList.isEmpty()) {
            // The first article's root category becomes the search category.
            setSearchCategory(articleList[0].rootCategoryId, categoryId)
        }
        val arrayList = ArrayList<ZPlatformContentPatternData>()
        // Example: a local page with hasMore true still yields false; a server page with hasMore
        // true yields true.
        isLoadMoreAvailable = hasMore && !isLocalData
        articleList.forEach {
            arrayList.add(ZPlatformContentPatternData(it.id, it))
        }
        // In neighbour mode, a String-data row with the "zpShowMorePattern" key is appended when
        // more exist; otherwise the last article row is restyled as "lastArticlePattern".
        if (articleType == "prevNextArticles") {
            if (hasMore)
                arrayList.add(ZPlatformContentPatternData("", "", "zpShowMorePattern"))
            else {
                arrayList.last().setPatternKey("lastArticlePattern")
            }
        }
        // A first page replaces the cached rows; later pages are appended.
        if (fromIdx == 1) {
            currentListData.clear()
        }
        currentListData.addAll(arrayList)

        if (!isLocalData) {
            // The offset moves by real articles, not by the show-more row. Example: fromIdx 1 plus
            // 50 articles gives 51, the offset of the next request.
            fromIdx = fromIdx + articleList.size
        }
        if (arrayList.isNotEmpty()) {
            listHasData = true
            onListSuccess.invoke(arrayList)
            // Example: a page of 3 articles reports false and a page of 5 reports true.
            onArticlesLoaded?.let { it(articleList.size>=5) }
        } else if (!isLocalData) {
            // An empty server page becomes error 104, while an empty local page is ignored so the
            // server request can still fill the list.
            invokeOnFail(onFail, ZDPortalException(104, "No data"))
        }
        // Runs in every case, even after an empty page, so the load-more control always follows
        // the latest result.
        uiHandler?.enableLoadMore(isLoadMoreAvailable)
    }

    /**
     * The tag header reads "tags" text built from selectedTag and is hidden when no tag is
     * selected.
     */
    override fun bindItems(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        items.find { it.key == "zpTagHeader" }?.let {
            it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_tags_header, selectedTag))
            it.isHide = selectedTag.isNullOrEmpty()
        }
        return items
    }

    /**
     * Article rows get the file icon, the title and the show-more label; the String-data show-more
     * row from checkAndRenderList gets only the label.
     */
    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        if (data.data is KBArticleEntity) {
            items.forEach {
                when (it.key) {
                    "zparticleicon" -> {
                        it.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_file))
                    }
                    "zparticledescription" -> {
                        it.setData((data.data as KBArticleEntity).title)
                    }
                    "zpShowMoreLabel" -> {
                        it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_show_more))
                    }

                }
            }
        } else if (data.data is String) {
            return items.also {
                it.find { item -> item.key == "zpShowMoreLabel" }?.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_show_more))
                    ?: return items
            }
        }

        return items
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        // Rows without an article, such as the show-more row, reset the selected article to null.
        setSelectedArticle((data as? ZPlatformContentPatternData)?.data as? KBArticleEntity)
        when (actionKey) {
            "openArticleDetail" -> {
                triggerAnEvent(ZDeskEvents.ScreenName.KB_ARTICLE_LIST,
                    ZDeskEvents.Event.CLICK,
                    ZDeskEvents.SourceOfTheEvent.ARTICLES_LIST,
                    ZDeskEvents.ActionName.KB_ARTICLE_CLICK,
                    getSelectedArticle()?.id,
                    getSelectedArticle()?.title
                )
                // The destination receives the bundle built by getBundle for this action key.
                navHandler?.startNavigation(ZPlatformNavigationData.Builder().add().passData(getBundle(actionKey)).build())
            }
            else -> {}
        }
    }

    /**
     * For the show-more action, the bundle carries the category id and title, so the next binder's
     * initialize sees "categoryId", sets isFullList and lists the whole category.
     */
    override fun getBundle(actionKey: String): Bundle {
        return super.getBundle(actionKey).also {
            when (actionKey) {
                "zpShowMoreActionClicked" -> {
                    it.putBoolean("isHideSideMenu", isHideSideMenu)
                    it.putString("categoryId", articleData?.categoryId)
                    it.putString("categoryName", screenTitle)
                }
            }
        }
    }

    override fun getLoadMoreOffset(): Int {
        // Matches the 50-row page size requested by the tag, category and search branches.
        return 50
    }

    /**
     * Only a changed search string resets paging: fromIdx goes back to 1 and the cache is cleared
     * so getZPlatformListData fetches instead of replaying old rows. The same string is ignored.
     */
    override fun onResultData(requestKey: String, bundle: Bundle?) {
        super.onResultData(requestKey, bundle)
        if (requestKey == ZDPCommonConstants.KB_ID) {
            val searchString = bundle?.getString("searchString")
            if (searchString != this.searchString) {
                fromIdx = 1
                this.searchString = searchString
                currentListData.clear()
                uiHandler?.refresh()
            }
        }
    }
}
