package com.zoho.desk.asap.asap_community.localdata;

import com.zoho.desk.asap.asap_community.entities.CommunityCategory2;

import java.util.List;

/**
 * The community categories kept in the database.
 */
public interface CommunityCategoryDao {

    CommunityCategory2 getCategory(String categoryId);

    /** The categories under the parent, the root categories for null. */
    List<CommunityCategory2> getSubCategories(String parentId);

    void insertCategories(List<CommunityCategory2> categories);

    void deleteAll();

    /** One post more (true) or less (false) in the category. */
    void updatePostCount(String categoryId, Boolean increase);

    /** One comment more (true) or less (false) in the category of the topic. */
    void updateCategoryFlagForTopic(String topicId, Boolean increase);
}
