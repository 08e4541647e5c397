/*
 * Looks up knowledge-base articles related to the text being typed. Each text change does three
 * things: it stores the text as searchString, starts a delayed search through the UI handler (or,
 * for blank text, clears both list copies and the shown data), and passes the text to the
 * navigation handler. fetchRelatedArticles sends a global search whose callback keeps only results
 * for the latest searchString. The diff util compares the previous list with the current one by
 * unique id.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.repositorys.DeskBaseAPIRepository
import com.zoho.desk.asap.api.response.KBArticlesList
import com.zoho.desk.asap.common.databinders.RelatedArticlesBaseBinder
import com.zoho.desk.asap.common.utils.DeskCommonUtil
import com.zoho.desk.platform.binder.core.ZPlatformDiffUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RelatedArticleBinder(context : Context, deptId : String) : RelatedArticlesBaseBinder(context)  {
    override fun onTextChange(
        recordId: String,
        fieldName: String,
        text: String?
    ) {
        // The text is stored before the search starts so the search callback can drop results
        // whose query no longer matches.
        searchString = text
        // Search starts 500 ms after the text changed
        val searchJob = text?.takeIf { it.isNotBlank() }?.let {
            CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
                delay(500)
                uiHandler?.search(it)
            }
        }
        // Null or blank text launches no job, so the list is emptied at once instead of being
        // replaced by results.
        if (searchJob == null) {
            oldListData.clear()
            currentListData.clear()
            uiHandler?.clearData()
        }
        val bundle = Bundle()
        bundle.putString("changedTxt", text)
        navHandler?.setResult("navigateToKBArticle", bundle)
    }

    override fun getDiffUtil(): ZPlatformDiffUtil {
        return object: ZPlatformDiffUtil{
            override fun isItemSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // With no previous list, every pair counts as different, so all rows are treated
                // as new.
                if(oldListData.isEmpty()){
                    return false
                }
                val oldItem = oldListData[oldItemPosition] as ZPlatformContentPatternData
                val newItem = currentListData[newItemPosition] as ZPlatformContentPatternData
                return (oldItem.uniqueId == newItem.uniqueId)
            }

            /**
             * Content equality uses the same id check as isItemSame, so an article whose id is
             * unchanged is not rebound.
             */
            override fun isContentSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                if(oldListData.isEmpty()){
                    return false
                }
                val oldItem = oldListData[oldItemPosition] as ZPlatformContentPatternData
                val newItem = currentListData[newItemPosition] as ZPlatformContentPatternData
                return (oldItem.uniqueId == newItem.uniqueId)
            }
        }
    }

    override fun fetchRelatedArticles(
        query: String?,
        onSuccess: (KBArticlesList?) -> Unit,
        onFailure: (ZDPortalException) -> Unit
    ) {
        // A null or blank query sends no request, and neither callback runs.
        if (!query.isNullOrBlank()) {
            isHideSideMenu = true
            val queryMap = hashMapOf<String, String>()
            // Asks for results from the solutions module, starting at 1, at most 5 per search, in
            // the current language.
            queryMap["from"] = "1"
            queryMap["limit"] = "5"
            queryMap["searchModule"] = "SOLUTIONS"
            queryMap["searchStr"] = query
            queryMap["locale"] = DeskCommonUtil.getInstance().language


            DeskBaseAPIRepository.getInstance(context).globalSearch(
                RelatedArticleSearchCallback(onFailure, query, this,onSuccess), queryMap
            )
        }
    }
}
