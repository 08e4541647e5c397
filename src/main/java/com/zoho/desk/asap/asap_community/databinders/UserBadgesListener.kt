/*
 * Turns a badge response into list rows for UserBadgesBinder, appending each badge to its
 * currentListData with the badge's index as the key.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.response.ASAPBadges
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

class UserBadgesListener(private val onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit, private val binder: UserBadgesBinder): (ASAPBadges?) -> Unit {
    override fun invoke(response: ASAPBadges?) {
        response?.data?.let {
            // A null or empty response does nothing, so neither onListSuccess nor onUiRendered is
            // called.
            if (it.isNotEmpty()) {
                it.forEachIndexed { index, badge ->
                    binder.currentListData.add(ZPlatformContentPatternData(index.toString(), badge))
                }

                onListSuccess(binder.currentListData)
                binder.onUiRendered()
            }
        }
    }
}
