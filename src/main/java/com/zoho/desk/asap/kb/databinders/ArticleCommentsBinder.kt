/*
 * Shows the comments of one knowledge base article as a list that loads 50 at a time. initialize
 * reads the article id and locale from the arguments. getZPlatformListData asks ZDPortalKBAPI for
 * the next page of comments, starting at fromIdx. Each returned ArticleComment is wrapped as
 * pattern data and added to currentListData. bindListItem fills the time, author, body and avatar
 * views from that wrapped comment. The isLoadMoreAvailable flag from the last page decides whether
 * further load-more requests go out.
 */
package com.zoho.desk.asap.kb.databinders

import android.content.Context
import android.os.Bundle

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalKBAPI
import com.zoho.desk.asap.api.response.ArticleComment
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.asap.common.databinders.ZDPortalWebViewBinder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.kb.R
import com.zoho.desk.asap.kb.repositorys.ArticleCommentsCallbackImpl
import com.zoho.desk.asap.kb.repositorys.KBRepository
import com.zoho.desk.asap.kb.utils.LocaleUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType

import java.util.ArrayList
import java.util.HashMap

class ArticleCommentsBinder(c : Context) : ZDPortalListBinder(c, ZDPCommonConstants.KB_ID) {

    /**
     * Holds the last exception from a failed comments request.
     */
    var currentException: ZDPortalException? = null
    var isLoadMoreAvailable: Boolean = false
    /**
     * Stays "-1" unless initialize gets an "articleIdFrmDetails" argument.
     */
    var articleId: String = "-1"
    /**
     * Starts from the device locale through the shared LocaleUtil, creating and storing it if none
     * exists yet. An "articleLocale" argument replaces it.
     */
    var articleLocale: String = (LocaleUtil.instance ?: LocaleUtil().also { LocaleUtil.instance = it }).getLocale(context)
    var kbRepository = KBRepository.instance ?: KBRepository(c).also { KBRepository.instance = it }
    override fun bindListItem(
        page: ZPlatformContentPatternData,
        list: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {

        // An item whose data is not an ArticleComment is returned without being filled.
        val article = page.data as? ArticleComment ?: return list
        list.forEach {
            when(it.key) {
                "zpcreatedtime" -> {
                    // The commented time is first turned into a display time, and that result is
                    // then formatted as a full date.
                    val date = deskCommonUtil.getDisplayTime(context, article.commentedTime)
                    val s = deskCommonUtil.getFullDisplayDate(context, date)
                    it.setData(s)
                }
                "zpcreatorname" -> {
                    it.setData(article.commenter?.name)
                }
                "zpcomment" -> {
                    // Plain text comments go straight into the view; any other content type is
                    // rendered through a web view in the locale's text direction.
                    if ("plainText" == article.contentType) {
                        it.setData(data = article.content)
                    } else {
                        val directionLocale = (LocaleUtil.instance ?: LocaleUtil().also { LocaleUtil.instance = it }).getLocaleDirection(context)
                        it.setWebViewDataBridge(ZDPortalWebViewBinder(context, article.content, false, false, directionLocale))
                    }
                }
                "zpUserImage" -> {
                    // The placeholder text from the commenter's name shows until the photo URL, if
                    // any, is loaded.
                    it.setImageData(placeHolderText = deskCommonUtil.getPlaceHolderText(article.commenter?.name), photoURL = article.commenter?.photoURL)
                }
            }
        }

        return list
    }

    /**
     * Matches the "limit" of 50 sent with each request and the step fromIdx advances by.
     */
    override fun getLoadMoreOffset(): Int {
        return 50
    }

    override fun getZPlatformListData(
        onListSuccess: (
            items: ArrayList<ZPlatformContentPatternData>
        ) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        filter: String?,
        isLoadMore: Boolean
    ) {
        // A first load with data already held shows the held list and makes no request.
        if (!isLoadMore && !currentListData.isNullOrEmpty()) {
            onListSuccess(currentListData)
            return
        }
        // A load-more after a last page that reported no further data returns without calling
        // either callback.
        if (isLoadMore && !isLoadMoreAvailable) {
            return
        }
        // For example, with fromIdx at 1 the old list is cleared, 50 comments come back, fromIdx
        // becomes 51, and the next load-more asks for from=51.
        val onSuccess: (ArrayList<ArticleComment>, Boolean) -> Unit = { commentsList, hasMoreData ->
            this@ArticleCommentsBinder.isLoadMoreAvailable = hasMoreData
            if (fromIdx == 1) currentListData.clear()
            this@ArticleCommentsBinder.fromIdx += 50

            val commentsViewPattern = arrayListOf<ZPlatformContentPatternData>()
            commentsList.forEach { comment ->
                commentsViewPattern.add(ZPlatformContentPatternData(comment.id, comment))
            }
            if (!commentsViewPattern.isNullOrEmpty()) {
                // The full list is kept in currentListData, but only this page is handed to
                // onListSuccess.
                currentListData.addAll(commentsViewPattern)
                listHasData = true
                onListSuccess(commentsViewPattern)
                uiHandler?.enableLoadMore(isLoadMoreAvailable)
            } else {
                // A page with no comments goes to the failure path with code 104.
                checkDataAndInvokeOnFail(onFail, ZDPortalException(104, "No data"))
            }
        }

        // Any failure swaps in the no-comments image, header and description before the shared
        // failure handling picks the state to show.
        val onFailure = { exception: ZDPortalException ->
            currentException = exception
            noDataErrorImg = R.drawable.zdp_ic_no_comments
            noDataErrorImgDark = R.drawable.zdp_ic_no_comments_night
            noDataErrorHeaderRes = R.string.DeskPortal_errormsg_no_comments_header
            val str = deskCommonUtil.getString(context, R.string.DeskPortal_errormsg_no_comments_desc)
            noDataErrorDescRes = str
            checkDataAndInvokeOnFail(onFail, exception)
        }
        val queryMap = HashMap<String, String>()
        queryMap["from"] = fromIdx.toString()
        queryMap["limit"] = "50"
        queryMap["sortBy"] = "-commentedTime"

        ZDPortalKBAPI.getArticleComments(ArticleCommentsCallbackImpl(onSuccess, onFailure), articleId, articleLocale, queryMap)
    }

    override fun initialize(
        args: Bundle?,
        onSuccessCallBack: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        uiHandler: ZPlatformOnListUIHandler,
        navHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(args, onSuccessCallBack, onFail, uiHandler, navHandler)
        // Each argument overrides its default only when present, so a missing key keeps "-1" or
        // the device locale.
        if (args != null) {
            args.getString("articleIdFrmDetails")?.run {
                articleId = this
            }
            args.getString("articleLocale")?.run {
                articleLocale = this
            }
        }
        // Success is reported before the title is set and the segments are rendered.
        onSuccessCallBack()
        screenTitle = deskCommonUtil.getString(context, R.string.DeskPortal_Label_comments)
        this.uiHandler?.renderSegmentUI(ZPSegmentType.topNavigationBar)
        this.uiHandler?.renderSegmentUI(ZPSegmentType.listItem)
        this.uiHandler?.renderSegmentUI(ZPSegmentType.bottomNavigationBar)
    }

    /**
     * Refreshes the UI after the base retry so the comments are requested again.
     */
    override fun retryAction() {
        super.retryAction()
        uiHandler?.refresh()
    }
}
