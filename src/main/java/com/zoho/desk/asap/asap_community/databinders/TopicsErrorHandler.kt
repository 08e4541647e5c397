/*
 * Error callback for topic loading that reports a count of zero, and signals completion only when
 * the binder is editing a draft.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException

internal class TopicsErrorHandler(private val onCount: (Int) -> Unit,private val binder: AddEditTopicBinder, private val onDone: () -> Unit) : kotlin.Function1<ZDPortalException,Unit> {
    override fun invoke(e: ZDPortalException) {
        onCount(0)
        if (binder.isDraft) {
            onDone()
        }
    }
}
