/*
 * Receives global-search results for one query. It hands them to the binder's success callback
 * only when a result arrived and the query still equals the binder's searchString, so stale
 * responses are dropped. Errors go straight to onFailure.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.KBArticlesList

import com.google.gson.JsonObject

internal class RelatedArticleSearchCallback(
    val onFailure: (ZDPortalException) -> Unit,
    val query: String,
    val binder : RelatedArticleBinder,
    val onSuccess: (KBArticlesList) -> Unit
) : ZDPortalCallback.GlobalSearchCallback {


    override fun onSearchCompleted(result: JsonObject?) {
        if(result != null){
            if(query == binder.searchString) {
                binder.oldListData.clear()
                // The shown list is copied into oldListData before onSuccess, so the diff util
                // compares against what was on screen.
                binder.oldListData.addAll(binder.currentListData)
                val gson = binder.gson
                onSuccess(gson!!.fromJson(result, KBArticlesList::class.java))
            }
        }
    }

    override fun onException(ce: ZDPortalException) {
        onFailure(ce)
    }

}
