/*
 * Relays a built GlideUrl to a completion callback together with the original URL string it was
 * built from.
 */
package com.zoho.desk.asap.common.databinders

import com.zoho.desk.asap.common.utils.DeskCommonUtil
import com.bumptech.glide.load.model.GlideUrl

class LogoUrlCallback(
    private val completion: (GlideUrl, String) -> Unit,
    private val url: String
) : DeskCommonUtil.ImgURLCallback() {
    override fun onImgURLConstructed(imageResource: GlideUrl) {
        completion(imageResource, url)
    }
}
