package com.zoho.desk.asap.utils

/**
 * The home screen's switches for each module entry; without a configuration every module the portal
 * allows is shown.
 */
class ZDPortalHomeUtil private constructor() {

    class Configuration(
        val isKBEnabled: Boolean = true,
        val isCommunityEnabled: Boolean = true,
        val isSubmitTicketEnabled: Boolean = true,
        val isAddTopicEnabled: Boolean = true,
        val isLiveChatEnabled: Boolean = true,
        val isChatBotEnabled: Boolean = true,
        val isMyTicketsEnabled: Boolean = true
    )

    var currentConfig: Configuration? = null

    companion object {
        private val INSTANCE = ZDPortalHomeUtil()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
