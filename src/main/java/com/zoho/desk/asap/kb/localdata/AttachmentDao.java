package com.zoho.desk.asap.kb.localdata;

/**
 * The attachments kept for each article.
 */
public interface AttachmentDao {

    void deleteAllAttachmentsOfArticle(String articleId);
}
