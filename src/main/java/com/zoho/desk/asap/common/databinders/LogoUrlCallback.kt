package com.zoho.desk.asap.common.databinders

import com.zoho.desk.asap.common.utils.DeskCommonUtil
import f.b.a.m.l.g_2

/**
 * Adapts a lambda to DeskCommonUtil.ImgURLCallback. The url goes back with each result so callers
 * can match result to request.
 */
class LogoUrlCallback(
    private val completion: (g_2, String) -> Unit,
    private val url: String
) : DeskCommonUtil.ImgURLCallback() {
    override fun onImgURLConstructed(imageResource: g_2) {
        completion(imageResource, url)
    }
}
