/*
 * Room generates the annotated queries. The read queries filter by locale and return rows in _id
 * order. Two kinds of delete exist: getArticlesByParent and deleteByParentId match an article
 * whose own category or root category is the given id, while deleteByCategoryId matches only its
 * own category. The constructor's adapter writes the same columns as the annotated insert, and
 * like it replaces on a key conflict.
 */
package com.zoho.desk.asap.kb.localdata;

import androidx.room.Dao;
import androidx.room.EntityInsertionAdapter;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RoomDatabase;
import androidx.room.Update;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zoho.desk.asap.kb.entities.DataConverter;
import com.zoho.desk.asap.kb.entities.KBArticleEntity;

import java.util.List;

/**
 * Room's implementation of ArticleDao, with the database and the insertion adapter the article callbacks use inside
 * their own transactions.
 */
@Dao
public abstract class ArticleDaoImpl implements ArticleDao {

    public final RoomDatabase __db;
    public final DataConverter converters = new DataConverter();
    public final EntityInsertionAdapter<KBArticleEntity> __insertionAdapterOfKBArticleEntity;

    public ArticleDaoImpl(RoomDatabase database) {
        __db = database;
        __insertionAdapterOfKBArticleEntity = new EntityInsertionAdapter<KBArticleEntity>(database) {
            @Override
            protected String createQuery() {
                // nullif(?, 0) turns a rowId of 0 into NULL, so SQLite assigns a new _id; a rowId
                // of 7 keeps _id 7, and OR REPLACE overwrites any existing row 7.
                return "INSERT OR REPLACE INTO `SolutionDetails` (`_id`,`solutionId`,`solutionTitle`,`solution`,`summary`,`likeVotes`,"
                        + "`disLikeVotes`,`likeOrDislike`,`localeId`,`permaLink`,`author`,`tags`,`webUrl`,`categoryId`,`categoryName`,"
                        + "`rootCategoryId`,`createdTime`,`modifiedTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, KBArticleEntity article) {
                // The indexes 1 to 18 follow the column list in createQuery, so adding a column
                // means changing both in step.
                statement.bindLong(1, article.rowId);
                bindText(statement, 2, article.id);
                bindText(statement, 3, article.title);
                bindText(statement, 4, article.answer);
                bindText(statement, 5, article.summary);
                statement.bindLong(6, article.likeCount);
                statement.bindLong(7, article.dislikeCount);
                statement.bindLong(8, article.likeOrDislike);
                bindText(statement, 9, article.locale);
                bindText(statement, 10, article.permalink);
                // author and tags are turned into text by the same converter instance the class
                // holds; a null result is bound as NULL through bindText.
                bindText(statement, 11, converters.fromAuthor(article.author));
                bindText(statement, 12, converters.fromTags(article.tags));
                bindText(statement, 13, article.webUrl);
                bindText(statement, 14, article.categoryId);
                bindText(statement, 15, article.categoryName);
                bindText(statement, 16, article.rootCategoryId);
                bindText(statement, 17, article.createdTime);
                bindText(statement, 18, article.modifiedTime);
            }
        };
    }

    /**
     * Nulls are bound explicitly as SQL NULL, because bindString takes a non-null string.
     */
    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    @Override
    @Query("SELECT * FROM SolutionDetails WHERE solutionId = :id AND localeId = :locale LIMIT 1")
    public abstract KBArticleEntity findByIdAndLocale(String id, String locale);

    /**
     * The _id order lists new rows in the order they were inserted.
     */
    @Override
    @Query("SELECT * FROM SolutionDetails WHERE categoryId = :categoryId AND localeId = :locale ORDER BY _id")
    public abstract List<KBArticleEntity> getArticles(String categoryId, String locale);

    /**
     * With root R and child category C, an article in C whose rootCategoryId is R is returned both
     * for C and for R.
     */
    @Override
    @Query("SELECT * FROM SolutionDetails WHERE (categoryId = :parentId OR rootCategoryId = :parentId) AND localeId = :locale ORDER BY _id")
    public abstract List<KBArticleEntity> getArticlesByParent(String parentId, String locale);

    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertArticles(List<KBArticleEntity> articles);

    /**
     * The row is matched by _id, so the entity must carry the rowId read from the database; a
     * rowId that matches no row changes nothing.
     */
    @Override
    @Update
    public abstract void updateArticle(KBArticleEntity article);

    /**
     * There is no locale filter, so every locale's copy is deleted.
     */
    @Override
    @Query("DELETE FROM SolutionDetails WHERE categoryId = :parentId OR rootCategoryId = :parentId")
    public abstract void deleteByParentId(String parentId);

    @Override
    @Query("DELETE FROM SolutionDetails WHERE categoryId = :categoryId")
    public abstract void deleteByCategoryId(String categoryId);
}
