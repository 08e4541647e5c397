/*
 * Converts a downloaded page of topic comments into CommunityComment entities by serialising them
 * with the repository's gson and reading them back. It fills each comment's userName from its
 * commenter and passes the list to onSuccess with a flag telling whether exactly 25 comments
 * arrived. Exceptions reach onError unchanged, and nothing is written to the local database here.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.CommunityTopicComment;
import com.zoho.desk.asap.asap_community.entities.CommunityComment;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A callback that helps to collect topic comments result
 */
public final class TopicCommentsCallback implements ZDPortalCallback.CommunityTopicCommentsCallback {
    public final CommunityRepository cache;
    public final Function2<List<? extends CommunityComment>, Boolean, Unit> onSuccess;
    public final Function1<ZDPortalException, Unit> onError;

    public TopicCommentsCallback(CommunityRepository cache,
            Function2<? super List<? extends CommunityComment>, ? super Boolean, Unit> onSuccess,
            Function1<? super ZDPortalException, Unit> onError) {
        this.cache = cache;
        this.onSuccess = (Function2<List<? extends CommunityComment>, Boolean, Unit>) (Function2) onSuccess;
        this.onError = (Function1<ZDPortalException, Unit>) onError;
    }

    @Override
    public void onCommunityTopicCommentsDownloaded(List<? extends CommunityTopicComment> topicCommentsList) {
        String topicCommentsString = cache.gson.toJson(topicCommentsList);

        List<? extends CommunityComment> topicCommentsObjects =
                cache.gson.fromJson(
                        topicCommentsString,
                        new TopicCommentListTypeToken().getType()
                );

        // Each comment shows its commenter's name.
        for (CommunityComment comment : topicCommentsObjects) {
            // A comment without a commenter keeps whatever userName came out of the JSON
            // conversion.
            if (comment.commenter != null) {
                comment.userName = comment.commenter.getName();
            }
        }
        // The flag assumes a fixed page size of 25 and counts the downloaded list: 25 comments
        // give true and 24 give false.
        onSuccess.invoke(topicCommentsObjects, topicCommentsList.size() == 25);
    }

    @Override
    public void onException(ZDPortalException exception) {
        onError.invoke(exception);
    }

}
