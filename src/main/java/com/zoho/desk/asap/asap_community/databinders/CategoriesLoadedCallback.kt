/*
 * Stores a loaded category list in the binder as a map, chooses the current category id and name,
 * then leaves the dispatcher group.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.asap_community.entities.CommunityCategory2
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

internal class CategoriesLoadedCallback(private val group: ASAPDispatcherGroup, private val binder: AddEditTopicBinder) :
    kotlin.Function1<ArrayList<CommunityCategory2>?, Unit> {
    override fun invoke(categories: ArrayList<CommunityCategory2>?) {
        if (!categories.isNullOrEmpty()) {
            binder.currentCateList = binder.toHashMap(categories)
            val deskLanguageManager = binder.currentCategId
            if (deskLanguageManager != null) {
                val filtered = categories.find { it.id == deskLanguageManager }
                // An id already held by the binder is kept only if it appears in the new list;
                // otherwise the first category's id is used.
                val categId = if (filtered != null) filtered.id else categories[0].id
                binder.currentCategId = categId

            } else {
                binder.currentCategId = categories[0].id
            }

            binder.currentCategName = binder.currentCateList[binder.currentCategId!!]
        }

        // Runs for null or empty input too, so the waiting group is always released.
        group.leave()
    }
}
