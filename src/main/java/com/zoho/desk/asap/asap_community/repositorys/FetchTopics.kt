package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.asap_community.entities.CommunityTopic2

/**
 * The topics of a category, type and label, a page from [from]: [CommunityRepository.loadTopics] with its
 * arguments named and defaulted. [onSuccess] gets the topics, whether more may follow and whether they came from the
 * database.
 */
fun CommunityRepository.fetchTopics(
    userId: String? = null, categoryId: String? = "-1", isSticky: Boolean = false, type: String? = null,
    label: String? = null, sortBy: String? = null, isDescending: Boolean? = null, from: Int = 1,
    loadFromCache: Boolean? = false, limit: Int = 25, selectedTag: String? = null,
    onSuccess: (List<CommunityTopic2>, Boolean, Boolean) -> Unit, onFailure: (ZDPortalException) -> Unit
) = CommunityRepository.loadTopics(this, userId, categoryId, isSticky, type, label, sortBy, isDescending, from,
    loadFromCache, limit, selectedTag, onSuccess, onFailure, 0)
