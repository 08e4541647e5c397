package com.zoho.desk.asap.common.utils

/**
 * The SDK modules' ids (side menu, home and search) and the bundle keys the shared screens pass between them.
 */
class ZDPCommonConstants {
    companion object {
        val KB_ID = "kb"
        val COMMUNITY_ID = "community"
        val TICKETS_ID = "tickets"
        val SUBMIT_TICKET_ID = "submitTicket"
        val ADD_TOPIC_ID = "addTopic"
        val LIVE_CHAT_ID = "liveChat"
        val GC_ID = "gc"
        val ALL_ID = "all"
        val ATTACHMENTS_ID = "attachments"
        val BUNDLE_KEY_IS_GLOBAL_SEARCH = "isGlobalSearch"
        val BUNDLE_KEY_SELECTED_ID = "selectedId"
        val BUNDLE_KEY_SELECTED_VAL = "selectedVal"
    }
}
