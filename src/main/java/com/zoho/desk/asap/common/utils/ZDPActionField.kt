package com.zoho.desk.asap.common.utils

/**
 * One entry of the action sheet (ActionMenuDataBinder): its action id, icon drawable, label and an
 * optional count shown beside it; passed as JSON under "menuData".
 */
data class ZDPActionField(val id: String?, val icon: Int?, val label: String?, val iconMessage: String? = null)
