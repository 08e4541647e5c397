/*
 * The shared statement holds the same DELETE as the annotated method. SharedSQLiteStatement
 * compiles it once and hands it out through acquire(), so a caller binds the article id at index
 * 1, executes it, and calls release() afterwards.
 */
package com.zoho.desk.asap.kb.localdata;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Room's implementation of AttachmentDao, with the database and the prepared delete that AttachmentsCallbackImpl
 * runs itself.
 */
@Dao
public abstract class AttachmentDaoImpl implements AttachmentDao {

    public final RoomDatabase __db;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllAttachmentsOfArticle;

    public AttachmentDaoImpl(RoomDatabase database) {
        __db = database;
        __preparedStmtOfDeleteAllAttachmentsOfArticle = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM ArticleAttachments WHERE articleId = ?";
            }
        };
    }

    /**
     * Deletes every attachment row of the article; an id with no rows deletes nothing.
     */
    @Override
    @Query("DELETE FROM ArticleAttachments WHERE articleId = :articleId")
    public abstract void deleteAllAttachmentsOfArticle(String articleId);
}
