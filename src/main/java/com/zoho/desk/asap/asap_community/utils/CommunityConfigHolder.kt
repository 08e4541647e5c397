package com.zoho.desk.asap.asap_community.utils

import android.content.Context
import android.graphics.Color
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.common.utils.DeskCommonUtil

/**
 * The community screens' settings: the configuration the app sets (null allows everything), and the icon, colour and
 * label of each topic type and status.
 */
class CommunityConfigHolder private constructor() {

    var configuration: ZDPCommunityConfiguration? = null

    fun getTopicTypeIcon(type: String?): Pair<Int, Int> = Pair(R.drawable.zdp_ic_topic_type, Color.parseColor(
        when (type) {
            "ANNOUNCEMENT" -> "#F5A623"
            "QUESTION" -> "#0071E5"
            "IDEA" -> "#2DB36F"
            "PROBLEM" -> "#E5493A"
            "DISCUSSION" -> "#8E5CD9"
            else -> "#7A7A7A"
        }))

    /** The label of a status (spaces already made underscores), or the status itself when it has none. */
    fun getLocalizedStatus(context: Context, status: String?): String? {
        val id = context.resources.getIdentifier("DeskPortal.Community.topic_status_$status", "string", context.packageName)
        return if (status == null || id == 0) status else DeskCommonUtil.getInstance().getString(context, id)
    }

    companion object {
        private val holder = CommunityConfigHolder()

        @JvmStatic
        fun getInstance(): CommunityConfigHolder = holder
    }
}
