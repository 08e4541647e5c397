package com.zoho.desk.asap.kb.localdata;

import com.zoho.desk.asap.kb.entities.KBArticleEntity;

import java.util.List;

/**
 * The knowledge-base articles kept by article and locale.
 */
public interface ArticleDao {

    KBArticleEntity findByIdAndLocale(String id, String locale);

    List<KBArticleEntity> getArticles(String categoryId, String locale);

    /** The articles of the category and of the categories under it. */
    List<KBArticleEntity> getArticlesByParent(String parentId, String locale);

    void insertArticles(List<KBArticleEntity> articles);

    void updateArticle(KBArticleEntity article);

    void deleteByParentId(String parentId);

    void deleteByCategoryId(String categoryId);
}
