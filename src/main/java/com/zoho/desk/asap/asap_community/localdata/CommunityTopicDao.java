package com.zoho.desk.asap.asap_community.localdata;

import com.zoho.desk.asap.asap_community.entities.CommunityTopic2;

import java.util.List;

/**
 * The community topics kept in the database, listed by category ("-1" for all), type and label (null for any).
 */
public interface CommunityTopicDao {

    List<CommunityTopic2> fetchTopics(String categoryId, String type, String label);

    void delete(String categoryId, String type, String label);

    CommunityTopic2 getTopic(String topicId);

    void updateTopic(CommunityTopic2 topic);

    /** Keeps the downloaded details of a topic in place of the kept one (found by id or permalink), if any. */
    void updateTopic(String topicId, CommunityTopic2 topic);

    /** Keeps the topic in place of the one found by id or permalink. */
    void replaceTopic(String topicId, CommunityTopic2 topic);

    void markTopicVoted(String topicId);
}
