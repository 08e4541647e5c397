/*
 * Success callback for topic loading that forwards the list's count to onCount, and calls onDone
 * only when the binder is editing a draft.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.response.DeskTopicsList

internal class TopicsListHandler(private val onCount: (Int) -> Unit,private val binder: AddEditTopicBinder, private val onDone: () -> Unit) : kotlin.Function2<DeskTopicsList, Boolean, Unit> {
    override fun invoke(data: DeskTopicsList, flag: Boolean) {
        onCount(data.count)
        if (binder.isDraft) {
            data.data.none { it.id == binder.topicData?.id }
            onDone()
        }
    }
}
