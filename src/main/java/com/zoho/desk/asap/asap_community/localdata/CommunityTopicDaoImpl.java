/*
 * Implements the topic queries with Room annotations and adds, by hand, an insert-or-replace
 * adapter and two shared delete statements bound to the same database. Lists are filtered by
 * category, type and label, with "-1" and null meaning any, and sorted sticky first, then newest
 * first. A topic is found by id or by permalink. Replacing one deletes every row matching that
 * key, then inserts the new one, all in one transaction.
 */
package com.zoho.desk.asap.asap_community.localdata;

import androidx.room.Dao;
import androidx.room.EntityInsertionAdapter;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.Transaction;
import androidx.room.Update;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zoho.desk.asap.asap_community.entities.CommunityTopic2;

import java.util.List;

/**
 * Room's implementation of CommunityTopicDao, with the database, the insertion adapter and the delete statement that
 * the community repository and its callbacks use themselves.
 */
@Dao
public abstract class CommunityTopicDaoImpl implements CommunityTopicDao {

    public final RoomDatabase db;
    public final EntityInsertionAdapter<CommunityTopic2> topicInsertionAdapter;
    public final SharedSQLiteStatement deleteTopicStatement;
    /** Drops the kept topics of a category (parameter 1) before they are fetched again. */
    public final SharedSQLiteStatement clearTopicsStatement;

    public CommunityTopicDaoImpl(RoomDatabase db) {
        this.db = db;
        // Writes the 22 stored columns; the entity's @Ignore fields have no column and are
        // dropped.
        topicInsertionAdapter = new EntityInsertionAdapter<CommunityTopic2>(db) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `DeskCommunityTopic` (`id`,`subject`,`content`,`type`,`status`,`label`,`categoryId`,"
                        + "`permalink`,`webUrl`,`creator`,`tags`,`likeCount`,`commentCount`,`viewCount`,`followersCount`,`isFollowed`,"
                        + "`isVoted`,`isLocked`,`isSticky`,`createdTime`,`modifiedTime`,`latestCommentTime`)"
                        + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, CommunityTopic2 topic) {
                // The first fifteen columns are text. Creator and tags go through the same JSON
                // converters the database declares, so Room reads them back in the same form.
                String[] texts = {topic.id, topic.subject, topic.content, topic.type, topic.status, topic.label, topic.categoryId,
                        topic.permalink, topic.webUrl, PermissionConverter.fromUser(topic.creator),
                        PermissionConverter.fromPermissionList(topic.tags), topic.likeCount, topic.commentCount, topic.viewCount,
                        topic.followersCount};
                // Binding indexes start at 1, hence i + 1, and each null is bound with bindNull.
                for (int i = 0; i < texts.length; i++) {
                    if (texts[i] == null) {
                        statement.bindNull(i + 1);
                    } else {
                        statement.bindString(i + 1, texts[i]);
                    }
                }
                boolean[] flags = {topic.isFollowed, topic.isVoted, topic.isLocked, topic.isSticky};
                for (int i = 0; i < flags.length; i++) {
                    // The four flags take positions 16 to 19, after the fifteen texts, as 1 or 0.
                    statement.bindLong(texts.length + i + 1, flags[i] ? 1 : 0);
                }
                String[] times = {topic.createdTime, topic.modifiedTime, topic.latestCommentTime};
                for (int i = 0; i < times.length; i++) {
                    // The times take positions 20 to 22. For i = 2, 15 + 4 + 2 + 1 gives 22, the
                    // last placeholder.
                    int index = texts.length + flags.length + i + 1;
                    if (times[i] == null) {
                        statement.bindNull(index);
                    } else {
                        statement.bindString(index, times[i]);
                    }
                }
            }
        };
        deleteTopicStatement = new SharedSQLiteStatement(db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM DeskCommunityTopic WHERE id = ?";
            }
        };
        clearTopicsStatement = new SharedSQLiteStatement(db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM DeskCommunityTopic WHERE categoryId = ?";
            }
        };
    }

    /**
     * Each filter is switched off by its own OR: categoryId "-1" matches every category, and a
     * null type or label makes ":type IS NULL" true for every row. For example, fetchTopics("-1",
     * "QUESTION", null) gives all questions. createdTime is text, so newest first means the
     * descending order of the stored strings.
     */
    @Override
    @Query("SELECT * FROM DeskCommunityTopic WHERE (:categoryId = '-1' OR categoryId = :categoryId) AND (:type IS NULL OR type = :type)"
            + " AND (:label IS NULL OR label = :label) ORDER BY isSticky DESC, createdTime DESC")
    public abstract List<CommunityTopic2> fetchTopics(String categoryId, String type, String label);

    @Override
    @Query("DELETE FROM DeskCommunityTopic WHERE (:categoryId = '-1' OR categoryId = :categoryId) AND (:type IS NULL OR type = :type)"
            + " AND (:label IS NULL OR label = :label)")
    public abstract void delete(String categoryId, String type, String label);

    /**
     * The same text is tried as id and as permalink, so a topic opened by its permalink is found
     * too. LIMIT 1 keeps one row if several match.
     */
    @Override
    @Query("SELECT * FROM DeskCommunityTopic WHERE id = :topicId OR permalink = :topicId LIMIT 1")
    public abstract CommunityTopic2 getTopic(String topicId);

    @Override
    @Update
    public abstract void updateTopic(CommunityTopic2 topic);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertTopic(CommunityTopic2 topic);

    @Query("DELETE FROM DeskCommunityTopic WHERE id = :topicId OR permalink = :topicId")
    public abstract void deleteTopic(String topicId);

    /**
     * This writes only when a topic is already kept under that key, so details of a topic never
     * listed are not added. The check and the replace share one transaction.
     */
    @Override
    @Transaction
    public void updateTopic(String topicId, CommunityTopic2 topic) {
        if (getTopic(topicId) != null) {
            replaceTopic(topicId, topic);
        }
    }

    /**
     * Deleting first also removes a row matched by permalink under a different id. The REPLACE
     * insert, keyed on id alone, would leave that row as a second copy.
     */
    @Override
    @Transaction
    public void replaceTopic(String topicId, CommunityTopic2 topic) {
        deleteTopic(topicId);
        insertTopic(topic);
    }

    @Override
    @Query("UPDATE DeskCommunityTopic SET isVoted = 1 WHERE id = :topicId")
    public abstract void markTopicVoted(String topicId);

    /** The topic's comment count and latest comment time after a reply. */
    @Query("UPDATE DeskCommunityTopic SET commentCount = :commentCount, latestCommentTime = :commentTime WHERE id = :topicId")
    public abstract void updateCommentCount(String topicId, String commentCount, String commentTime);
}
