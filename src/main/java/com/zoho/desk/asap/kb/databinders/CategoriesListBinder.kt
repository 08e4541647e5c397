/*
 * Drives a knowledge-base category list screen: it reads which category to show from the launch
 * bundle, loads categories through KBRepository or the portal API and hands them to the platform
 * list UI. A permalink launch first resolves the category, and a lone root category or a category
 * without sections can forward straight to the next screen and finish this one. Inside a category,
 * popular and recent article sublists are fetched together and inserted once both finish.
 * doPerform records the tapped category or article before navigating, because getBundle builds the
 * next screen's arguments from those fields. initialize has to run before getZPlatformListData.
 */
package com.zoho.desk.asap.kb.databinders

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.text.TextUtils

import androidx.room.Room
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalKBAPI
import com.zoho.desk.asap.api.response.KBCategory
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.asap.common.utils.ZDeskEvents
import com.zoho.desk.asap.kb.R
import com.zoho.desk.asap.kb.entities.KBArticleEntity
import com.zoho.desk.asap.kb.entities.KBCategoryEntitiy
import com.zoho.desk.asap.kb.localdata.DeskKBDatabase
import com.zoho.desk.asap.kb.localdata.KBCategoryDaoImpl
import com.zoho.desk.asap.kb.repositorys.CategoryDownloadHandler
import com.zoho.desk.asap.kb.repositorys.KBCategoriesCallback
import com.zoho.desk.asap.kb.repositorys.KBRepository
import com.zoho.desk.asap.kb.utils.LocaleUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory

internal class CategoriesListBinder(context: Context) : KBPortalListBinder(context) {
    var categoryId: String? = null
    var parentCategoryId: String? = null
    var rootCategId: String? = null
    var categoryPermaLink: String? = null
    var currentList: String? = null
    /**
     * Reuses the shared repository instance, creating and storing one on first use.
     */
    private val kbRepository: KBRepository = KBRepository.instance ?: KBRepository(context).also { KBRepository.instance = it }
    /**
     * Set from each non-fallback or fallback page result; load-more requests are ignored while it
     * is false.
     */
    private var isLoadMoreAvailable: Boolean = false
    /**
     * Read from the launch bundle.
     */
    private var sectionsCount: Int = 0
    /**
     * Written by doPerform and by the single-category auto-navigation; getBundle copies its
     * details into the next screen's arguments.
     */
    private var selectedCategory: KBCategoryEntitiy? = null
    private var parentCategName = ""
    /**
     * Cached sublist rows; once filled, they are reinserted without another fetch until a locale
     * change clears them.
     */
    private val popularArticlesData = arrayListOf<ZPlatformContentPatternData>()
    private val recentArticlesData = arrayListOf<ZPlatformContentPatternData>()
    /**
     * The root list (no categoryId) pages 50 at a time, the same limit sent to the root categories
     * API below.
     */
    override fun getLoadMoreOffset(): Int = if (categoryId == null) 50 else super.getLoadMoreOffset()

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        // The base initialize runs first so isLocaleChanged, savedInstanceBundle and the error
        // fields it sets are available here.
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        noDataErrorHeaderRes = R.string.DeskPortal_errormsg_no_categories
        // After a locale change the error state shows the language image and text, the sublists
        // are cleared so they refetch in the new language, and the list is marked empty.
        if (isLocaleChanged) {
            noDataErrorImg = R.drawable.zdp_ic_lang_error
            noDataErrorImgDark = R.drawable.zdp_ic_lang_error_night
            noDataErrorDescRes = deskCommonUtil.getString(context, R.string.DeskPortal_Helpcenter_categories_not_available_for_lang, zdpCommonUtil.getLanguageFromLocale(latestLocale))
            popularArticlesData.clear()
            recentArticlesData.clear()
            listHasData = false
            // Only for a sub-category opened by id (no permalink, with a parent) is the root
            // category looked up, which later makes checkAndFetchCategories load the root tree
            // first.
            if (categoryPermaLink == null && parentCategoryId != null) {
                if (DeskKBDatabase.INSTANCE == null) {
                    // Builds the shared database on demand with the same migrations and SQLCipher
                    // open-helper factory, and allows main-thread queries because the lookup below
                    // runs synchronously.
                    DeskKBDatabase.INSTANCE = Room.databaseBuilder(context.applicationContext, DeskKBDatabase::class.java, "ASAPKB.db")
                        .allowMainThreadQueries()
                        .addMigrations(DeskKBDatabase.MIGRATION_1_2)
                        .addMigrations(DeskKBDatabase.MIGRATION_2_3)
                        .openHelperFactory(SupportFactory(SQLiteDatabase.getBytes("DB_PASSPHRASE_PLACEHOLDER".toCharArray())))
                        .build()
                }
                val categoryDao = DeskKBDatabase.INSTANCE!!.deskKBDAO()
                // Look up the root category of the current category in the local cache
                val statement = RoomSQLiteQuery.acquire("SELECT rootCategId FROM KBCategoryDetails WHERE categoryId=?", 1)
                val currentCategoryId = categoryId
                if (currentCategoryId == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, currentCategoryId)
                }
                // Room's guard that a blocking query is not run inside a suspending transaction.
                categoryDao.database.assertNotSuspendingTransaction()
                val cursor: Cursor = query(categoryDao.database, statement, false, null)
                // Takes column 0 of the first row, or null when no row matches or the value is
                // NULL; the finally block closes the cursor and returns the pooled statement even
                // if reading throws.
                rootCategId = try {
                    if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getString(0) else null
                } finally {
                    cursor.close()
                    statement.release()
                }
            }
            screenTitle = deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_helpcenter_title)
        } else {
            noDataErrorDescRes = ""
        }
        // Launch arguments are read only when savedInstanceBundle is null; otherwise the fields
        // keep their current values.
        if (savedInstanceBundle == null) {
            bundle?.getString("kbPermaLink")?.let {
                categoryPermaLink = it
                deskCommonUtil.checkAndTriggerEvent(ZDeskEvents.ScreenName.KB_SUB_CATEGORIES, ZDeskEvents.Event.LAUNCH, ZDeskEvents.SourceOfTheEvent.KB_LAUNCH_WITH_PERMA_LINK, null, null, it)
            }
            bundle?.getString("categoryId")?.let { categoryId = it }
            bundle?.getString("parentCategoryId")?.let { parentCategoryId = it }
            // Defaults to 0 when the key is absent.
            sectionsCount = bundle?.getInt("sectionsCount", 0)!!
            parentCategName = deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_helpcenter_title)
            // A categoryName in the bundle replaces the default; if it is present but empty, the
            // title below falls back to the help-center title.
            parentCategName = bundle?.getString("categoryName", parentCategName)!!
            screenTitle = if (TextUtils.isEmpty(parentCategName)) {
                deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_helpcenter_title)
            } else {
                parentCategName
            }
        }
        // Renders the top bar, list and bottom bar segments in that order.
        uiHandler?.renderSegmentUI(ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPSegmentType.listItem)
        uiHandler?.renderSegmentUI(ZPSegmentType.bottomNavigationBar)
    }

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        searchQuery: String?,
        loadMore: Boolean
    ) {
        // Data is fetched on load-more or when nothing is cached; otherwise the cached rows are
        // delivered again and the article sublists reinserted.
        if (loadMore || currentListData.isEmpty()) {
            val permaLink = categoryPermaLink
            if (permaLink != null) {
                // Once the permalink resolves, categoryId is set; a category with sections lists
                // its children here, one with 0 sections is forwarded by checkAndPassOn to the
                // article list.
                val onCategorySuccess: (KBCategory) -> Unit = { category ->
                    this.categoryId = category.id
                    if (category.sectionsCount.toInt() > 0) {
                        checkAndFetchCategories(onListSuccess, onFail, loadMore)
                    } else {
                        checkAndPassOn(category.sectionsCount.toInt(), category.id)
                    }
                }
                val onCategoryFailure: (ZDPortalException) -> Unit = { invokeOnFail(onFail, it) }
                val params = hashMapOf<String, String>()
                // The API is asked for section and article counts so sectionsCount can drive the
                // choice above.
                params["permalink"] = permaLink
                params["include"] = "sectionsCount,articlesCount,allArticleCount"
                val localeUtil = LocaleUtil.instance ?: LocaleUtil().also { LocaleUtil.instance = it }
                params["locale"] = localeUtil.getLocale(kbRepository.context)
                params["hasArticles"] = "true"
                ZDPortalKBAPI.getKBCategoryWithPermalink(CategoryDownloadHandler(kbRepository, onCategoryFailure, onCategorySuccess), params)
            } else {
                checkAndFetchCategories(onListSuccess, onFail, loadMore)
            }
        } else {
            onListSuccess.invoke(currentListData)
            checkAndFetchSubList()
        }
    }

    private fun checkAndFetchCategories(onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit, onFail: (ZPUIStateType) -> Unit, loadMore:Boolean) {
        // A first load always proceeds; a load-more proceeds only while the previous page reported
        // more data.
        if (!loadMore || isLoadMoreAvailable) {
            // Receives one page of categories; isFallback pages are shown but do not advance
            // fromIdx or start the sublist fetch.
            val successHandler: (catItemList: List<KBCategoryEntitiy>, isFallback: Boolean, isLoadMoreAvailable: Boolean) -> Unit = successHandler@{ catItemList, isFallback, isLoadMoreAvailable ->
                val rootId = (catItemList[0].rootCategId ?: categoryId)
                setSearchCategory(rootId, categoryId)
                uiHandler?.enableLoadMore(isLoadMoreAvailable)
                // On the root list, a single category skips this screen: checkAndPassOn navigates
                // and an empty list is delivered. It returns false after a locale change, so the
                // single category is then listed normally.
                if (catItemList.size == 1 && categoryId == null) {
                    val sectionCount = catItemList[0].sectionsCount.toInt()
                    val categoryId = catItemList[0].id
                    if (checkAndPassOn(sectionCount, categoryId)) {
                        selectedCategory = catItemList[0]
                        // The auto-navigate event is sent only for a final, non-fallback result.
                        if (!isFallback && !isLoadMoreAvailable) {
                            triggerAnEvent(ZDeskEvents.ScreenName.KB_CATEGORIES, ZDeskEvents.Event.AUTO_NAVIGATE, ZDeskEvents.SourceOfTheEvent.KB_CATEGORIES_LIST, ZDeskEvents.ActionName.KB_CATEGORY_CLICK, selectedCategory?.id, selectedCategory?.translatedName)
                        }
                        onListSuccess.invoke(arrayListOf())
                        return@successHandler
                    }
                }
                // The fallback flag is passed to showHideToolbarProgress.
                showHideToolbarProgress(isFallback)
                val categoryList = arrayListOf<ZPlatformContentPatternData>()
                // fromIdx 1 is the first page, so earlier rows are replaced rather than appended;
                // a fallback and a later result for page 1 do not duplicate entries in
                // currentListData.
                if (fromIdx == 1) {
                    currentListData.clear()
                }
                catItemList.forEach { kbCategoryEntity ->
                    categoryList.add(ZPlatformContentPatternData(kbCategoryEntity.id, kbCategoryEntity))
                }
                // Example: a full first page with more available moves fromIdx from 1 to 51, which
                // the next request sends as from=51.
                if (!isFallback && isLoadMoreAvailable) {
                    fromIdx += 50
                }
                this.isLoadMoreAvailable = isLoadMoreAvailable
                currentListData.addAll(categoryList)
                listHasData = true
                onListSuccess.invoke(categoryList)
                // Sublists are fetched after a non-fallback page only.
                if (!isFallback) {
                    checkAndFetchSubList()
                }
            }
            val failHandler: (exception: ZDPortalException) -> Unit = {
                handleListError(onFail, it)
            }
            val rootId = rootCategId
            // With a known root, the root tree is fetched first and its result ignored, then the
            // current category's tree is fetched.
            if (rootId != null) {
                kbRepository.getCategoryTree(rootId, true, { _, _, _ ->
                    kbRepository.getCategoryTree(categoryId ?: rootId, categoryPermaLink == null && parentCategoryId == null, successHandler, failHandler)
                }, failHandler)
            } else {
                categoryId?.let {
                    kbRepository.getCategoryTree(it, categoryPermaLink == null && parentCategoryId == null, successHandler, failHandler)
                } ?: run {
                    // Captured before the async calls so the callback and params use the same
                    // offset; on the first page cached root categories are delivered before the
                    // network page.
                    val startIndex = fromIdx
                    if (startIndex == 1) {
                        kbRepository.loadCachedCategories(null, successHandler, failHandler, true, false)
                    }
                    val params = hashMapOf<String, String>()
                    val localeUtil = LocaleUtil.instance ?: LocaleUtil().also { LocaleUtil.instance = it }
                    params["locale"] = localeUtil.getLocale(kbRepository.context)
                    val callback = KBCategoriesCallback(kbRepository, successHandler, failHandler, startIndex, 50)
                    // Filters by department only when one is stored.
                    if (!TextUtils.isEmpty(kbRepository.prefUtil.departmentId)) {
                        params["departmentId"] = kbRepository.prefUtil.departmentId
                    }
                    params["from"] = startIndex.toString()
                    params["limit"] = 50.toString()
                    params["hasArticles"] = "true"
                    params["include"] = "sectionsCount,articlesCount,allArticleCount"
                    ZDPortalKBAPI.geRootKBCategories(callback, params)
                }
            }
        }
    }

    /**
     * Sublists exist only on a category screen; the root list (categoryId null) gets none.
     */
    private fun checkAndFetchSubList() {
        categoryId?.let {
            // Both lists empty means neither has loaded, so both are fetched and inserted only
            // after each has left the group.
            if (popularArticlesData.isEmpty() && recentArticlesData.isEmpty()) {
                val group = ASAPDispatcherGroup()
                fetchPopularArticles(group)
                fetchRecentArticles(group)
                group.notify {
                    checkAndInsertSubList()
                }
            } else {
                checkAndInsertSubList()
            }
        }
    }

    /**
     * Popular rows are inserted before recent rows.
     */
    private fun checkAndInsertSubList() {
        if (popularArticlesData.isNotEmpty()) uiHandler?.insertData(popularArticlesData)
        if (recentArticlesData.isNotEmpty()) uiHandler?.insertData(recentArticlesData)
    }

    /**
     * Returns false only after a locale change; otherwise returns true, starting navigation when a
     * handler is set. Example: sectionCount 0 opens the article list, 3 opens the sub-category
     * list, and the current screen is finished.
     */
    private fun checkAndPassOn(sectionCount: Int, id: String): Boolean {
        if (isLocaleChanged) {
            return false
        }
        navHandler?.let {
            val navData = Bundle().apply {
                putString("categoryId", id)
            }
            val key = if (sectionCount == 0) "kbArticleListScreen" else "kbSubCategoryListScreen"
            it.startNavigation(ZPlatformNavigationData().passOn().passData(navData).setNavigationKey(key).finishCurrentScreen().build())
            return true
        }
        return true
    }

    private fun fetchPopularArticles(group: ASAPDispatcherGroup) {
        // enter happens before the branch so every path, success, failure or already loaded,
        // leaves exactly once and the group can complete.
        group.enter()
        if (popularArticlesData.isEmpty()) {
            // Requests 5 popular articles starting at the shared fromIdx used by category paging.
            kbRepository.getArticles(categoryId, fromIdx, 5, "popularArticles", { articleList, isLoadMoreAvailable, _ ->
                popularArticlesData.clear()
                // A header row with uniqueId "1" precedes the articles; a show-more row with
                // uniqueId "popularArticles" is appended when more exist, and doPerform passes
                // that id on as the list type.
                popularArticlesData.add(ZPlatformContentPatternData("1", deskCommonUtil.getString(context, R.string.DeskPortal_Helpcenter_articles_popular_articles), "zpSectionHeaderPattern"))
                popularArticlesData.addAll(getAsDataList(articleList, isLoadMoreAvailable))
                if (isLoadMoreAvailable) popularArticlesData.add(ZPlatformContentPatternData("popularArticles", deskCommonUtil.getString(context, R.string.DeskPortal_Label_show_more), "zpShowMorePattern"))
                group.leave()
            }, { group.leave() })
        } else {
            group.leave()
        }
    }

    private fun fetchRecentArticles(group: ASAPDispatcherGroup) {
        group.enter()
        if (recentArticlesData.isEmpty()) {
            // Same as the popular fetch, with header uniqueId "0" and show-more id
            // "recentArticles".
            kbRepository.getArticles(categoryId, fromIdx, 5, "recentArticles", { articleList, isLoadMoreAvailable, _ ->
                recentArticlesData.clear()
                recentArticlesData.add(ZPlatformContentPatternData("0", deskCommonUtil.getString(context, R.string.DeskPortal_Helpcenter_articles_recent_articles), "zpSectionHeaderPattern"))
                recentArticlesData.addAll(getAsDataList(articleList, isLoadMoreAvailable))
                if (isLoadMoreAvailable) recentArticlesData.add(ZPlatformContentPatternData("recentArticles", deskCommonUtil.getString(context, R.string.DeskPortal_Label_show_more), "zpShowMorePattern"))
                group.leave()
            }, { group.leave() })
        } else {
            group.leave()
        }
    }

    /**
     * Example: 5 articles with canLoadMore false give index 4 the shadow pattern; with canLoadMore
     * true none get it because the show-more row follows.
     */
    private fun getAsDataList(list: List<KBArticleEntity>, canLoadMore: Boolean): ArrayList<ZPlatformContentPatternData> {
        val dataList = arrayListOf<ZPlatformContentPatternData>()
        list.forEachIndexed { index, articleEntity ->
            val pattern = if (index == list.size - 1 && !canLoadMore) "zpArticleWithShadowPattern" else "zpArticlePattern"
            dataList.add(ZPlatformContentPatternData(articleEntity.id, articleEntity, pattern))
        }
        return dataList
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        var navKey = "kbArticleListScreen"
        // Every action first takes the tapped row's category, or null when the row holds something
        // else.
        selectedCategory = (data as? ZPlatformContentPatternData)?.data as? KBCategoryEntitiy
        when (actionKey) {
            "openCategory", "subcategory" -> {
                var eventName = ZDeskEvents.ScreenName.KB_CATEGORIES
                var eventSource = ZDeskEvents.SourceOfTheEvent.KB_CATEGORIES_LIST
                var eventAction = ZDeskEvents.ActionName.KB_CATEGORY_CLICK
                val contentData = data as? ZPlatformContentPatternData
                // count is the tapped category's section count, 0 when data is not a content row,
                // and null when the row has no category or the count is missing.
                val count = if (contentData != null) {
                    val category = contentData.data as? KBCategoryEntitiy
                    selectedCategory = category
                    category?.articlesCount?.toInt()
                    category?.sectionsCount?.toInt()
                } else {
                    0
                }
                // Inside a category the click is reported as a sub-category click.
                if (categoryId != null) {
                    eventName = ZDeskEvents.ScreenName.KB_SUB_CATEGORIES
                    eventSource = ZDeskEvents.SourceOfTheEvent.KB_SUB_CATEGORIES_LIST
                    eventAction = ZDeskEvents.ActionName.KB_SUB_CATEGORY_CLICK
                }
                // A category without a readable section count is not opened
                if (count == null) return
                triggerAnEvent(eventName, ZDeskEvents.Event.CLICK, eventSource, eventAction, selectedCategory?.id, selectedCategory?.translatedName)
                navHandler?.let {
                    // Example: count 0 opens the article list, count 2 opens the sub-category
                    // list; add() keeps this screen underneath.
                    if (count <= 0) {
                        navKey = "kbArticleListScreen"
                    } else {
                        navKey = "kbSubCategoryListScreen"
                    }
                    it.startNavigation(ZPlatformNavigationData().add().setNavigationKey(navKey).passData(getBundle(actionKey)).build())
                }
            }
            "zpShowMoreActionClicked" -> {
                // The show-more row's uniqueId ("popularArticles" or "recentArticles") becomes the
                // listType sent by getBundle.
                currentList = data?.uniqueId
                navKey = "kbArticleListScreen"
                navHandler?.let { it.startNavigation(ZPlatformNavigationData().add().setNavigationKey(navKey).passData(getBundle(actionKey)).build()) }
            }
            "openArticleDetail" -> {
                selectedArticle = (data as? ZPlatformContentPatternData)?.data as? KBArticleEntity
                navKey = "kbArticleDetailScreen"
                navHandler?.let { it.startNavigation(ZPlatformNavigationData().add().setNavigationKey(navKey).passData(getBundle(actionKey)).build()) }
            }
        }
    }

    /**
     * Actions that return early get only the base bundle or their own keys; all others fall
     * through to carry the selected category and this screen's categoryId as the next screen's
     * parentCategoryId.
     */
    override fun getBundle(actionKey: String): Bundle {
        val bundle = super.getBundle(actionKey)
        when (actionKey) {
            "onLangChoserClick" -> {
                return bundle
            }
            "zpShowMoreActionClicked" -> {
                bundle.putString("listType", currentList)
                return bundle
            }
            "passOnToArticles" -> {
                bundle.putString("categoryId", categoryId)
                return bundle
            }
            "openArticleDetail" -> {
                // Without a selected article the category details are passed instead
                selectedArticle?.let {
                    bundle.putString("articleId", it.id)
                    bundle.putString("articleTitle", it.title)
                    return bundle
                }
            }
            "zpsearch" -> {
                return bundle
            }
        }
        selectedCategory?.let {
            bundle.putString("categoryId", it.id)
            bundle.putString("sectionCount", it.sectionsCount)
            bundle.putString("categoryName", it.name)
            // A translated name, when present, replaces the plain name.
            it.translatedName?.let {
                bundle.putString("categoryName", it)
            }
        }
        bundle.putString("parentCategoryId", categoryId)
        return bundle
    }

    /**
     * Rows are told apart by their payload: a String is a section header or show-more label, a
     * KBArticleEntity an article, anything else is treated as a category.
     */
    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        val category = data.data as? KBCategoryEntitiy
        val article = data.data as? KBArticleEntity
        if (data.data as? String != null) {
            items.forEach {
                when (it.key) {
                    "zpSectionHeaderTitle", "zpShowMoreLabel" -> {
                        it.setData(data.data as? String)
                    }
                }
            }
        } else if (article != null) {
            items.forEach {
                when (it.key) {
                    "zparticledescription" -> it.setData(article.title)
                    "zparticleicon" -> it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_file))
                }
            }
        } else {
            items.forEach {
                when (it.key) {
                    "zpCategoryTitle", "zparticledescription" -> {
                        it.setData(category?.translatedName)
                    }
                    "zpCategoryDescription" -> {
                        // An empty or missing description shows the translated name instead.
                        it.setData(category?.description.let { description -> if (description.isNullOrEmpty()) category?.translatedName else description })
                    }
                    "zpCategoryIcon", "zpcategoryimage" -> {
                        // Inside a category the icon uses a folder placeholder; on the root list
                        // it uses placeholder text made from the category name, with the logo URL
                        // in both cases.
                        if (categoryId != null) {
                            it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_folder), photoURL = category?.logoUrl)
                        } else {
                            it.setImageData(deskCommonUtil.getPlaceHolderText(category?.translatedName), photoURL = category?.logoUrl)
                        }
                    }
                    "zpSectionsTitle" -> {
                        // The sections label and count are hidden when the count is 0 or less or
                        // missing; the article label and count below follow the same rule.
                        it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Helpcenter_categories_subheading)).isHide = category?.sectionsCount?.let { sectionsCount -> sectionsCount.toInt() <= 0 } ?: true
                    }
                    "zpSectionsCount" -> {
                        it.setData(deskCommonUtil.getFormattedCount(category?.sectionsCount)).isHide = category?.sectionsCount?.let { sectionsCount -> sectionsCount.toInt() <= 0 } ?: true
                    }
                    "zpArticleTitle" -> {
                        it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Helpcenter_articles_subheading)).isHide = category?.articlesCount?.let { articleCount -> articleCount.toInt() <= 0 } ?: true
                    }
                    "zpArticleCount" -> {
                        it.setData(deskCommonUtil.getFormattedCount(category?.articlesCount)).isHide = category?.articlesCount?.let { articleCount -> articleCount.toInt() <= 0 } ?: true
                    }
                    "zpShowMoreLabel" -> {
                        it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_show_more))
                    }
                }
            }
        }
        return items
    }

    /**
     * After the base retry, the list UI is refreshed so data is requested again.
     */
    override fun retryAction() {
        super.retryAction()
        uiHandler?.refresh()
    }
}
