package com.zoho.desk.asap.kb.localdata;

import com.zoho.desk.asap.kb.entities.KBCategoryEntitiy;

import java.util.List;

/**
 * The knowledge-base categories kept by the list they were downloaded under ("rootCategId", null for the root list).
 */
public interface KBCategoryDao {

    /** The categories of one level, the children of the parent (the root categories for null), in the locale. */
    List<KBCategoryEntitiy> getKBCategories(String parentCategoryId, String locale);

    List<KBCategoryEntitiy> getExistingCategories(String rootCategId);

    void insertCategories(List<KBCategoryEntitiy> categories);

    void deleteCategories(String rootCategId);

    void deleteAllCategories();
}
