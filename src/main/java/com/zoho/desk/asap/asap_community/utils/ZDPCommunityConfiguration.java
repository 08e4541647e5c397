package com.zoho.desk.asap.asap_community.utils;

/**
 * What a user may do in the community: edit and delete their topics and reply to topics.
 */
public class ZDPCommunityConfiguration {

    private final boolean topicEditAllowed;
    private final boolean topicDeleteAllowed;
    private final boolean replyAllowed;

    public ZDPCommunityConfiguration(boolean topicEditAllowed, boolean topicDeleteAllowed, boolean replyAllowed) {
        this.topicEditAllowed = topicEditAllowed;
        this.topicDeleteAllowed = topicDeleteAllowed;
        this.replyAllowed = replyAllowed;
    }

    public boolean isTopicEditAllowed() {
        return topicEditAllowed;
    }

    public boolean isTopicDeleteAllowed() {
        return topicDeleteAllowed;
    }

    public boolean isReplyAllowed() {
        return replyAllowed;
    }
}
