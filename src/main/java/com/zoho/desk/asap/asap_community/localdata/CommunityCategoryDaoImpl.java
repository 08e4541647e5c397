/*
 * Implements the category queries with Room annotations and adds, by hand, an update adapter bound
 * to the same database. The annotated methods look up a category by portal id, list categories
 * under a parent, upsert downloaded categories, clear the table and move counts by one. The
 * adapter writes back only the follow flag and three counts of an existing row, matched by row id.
 */
package com.zoho.desk.asap.asap_community.localdata;

import androidx.room.Dao;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zoho.desk.asap.asap_community.entities.CommunityCategory2;

import java.util.List;

/**
 * Room's implementation of CommunityCategoryDao, with the database and the update adapter that the community
 * repository and its callbacks use themselves.
 */
@Dao
public abstract class CommunityCategoryDaoImpl implements CommunityCategoryDao {

    public final RoomDatabase db;
    public final EntityDeletionOrUpdateAdapter<CommunityCategory2> updateAdapter;

    public CommunityCategoryDaoImpl(RoomDatabase db) {
        this.db = db;
        // Only four columns change, so the category passed in must carry its row id from the
        // table. A newly built category has id 0 and matches no row.
        updateAdapter = new EntityDeletionOrUpdateAdapter<CommunityCategory2>(db) {
            @Override
            protected String createQuery() {
                return "UPDATE `DeskCommunityCategory` SET `isFollowing` = ?, `followerCount` = ?, `postCount` = ?, `commentCount` = ?"
                        + " WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, CommunityCategory2 category) {
                // SQLite stores booleans as 1 or 0; the five indexes follow the query's
                // placeholders in order.
                statement.bindLong(1, category.isFollowing ? 1 : 0);
                statement.bindLong(2, category.followerCount);
                statement.bindLong(3, category.postCount);
                statement.bindLong(4, category.commentCount);
                statement.bindLong(5, category.id);
            }
        };
    }

    @Override
    @Query("SELECT * FROM DeskCommunityCategory WHERE categoryId = :categoryId LIMIT 1")
    public abstract CommunityCategory2 getCategory(String categoryId);

    /**
     * IS instead of = lets a null parent match, so getSubCategories(null) gives the root
     * categories; with = a null would match nothing.
     */
    @Override
    @Query("SELECT * FROM DeskCommunityCategory WHERE parentId IS :parentId ORDER BY id")
    public abstract List<CommunityCategory2> getSubCategories(String parentId);

    /** The unlocked categories under the parent. */
    @Query("SELECT * FROM DeskCommunityCategory WHERE parentId IS :parentId AND lock = 0 ORDER BY id")
    public abstract List<CommunityCategory2> getPublicCommunityCategories(String parentId);

    /** The categories a query of this table selects. */
    @RawQuery(observedEntities = CommunityCategory2.class)
    public abstract List<CommunityCategory2> getCategories(SupportSQLiteQuery query);

    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertCategories(List<CommunityCategory2> categories);

    @Override
    @Query("DELETE FROM DeskCommunityCategory")
    public abstract void deleteAll();

    /**
     * The count moves by one in SQL without reading the row. A null increase makes the CASE take
     * its ELSE branch and subtract, and an unknown categoryId updates nothing.
     */
    @Override
    @Query("UPDATE DeskCommunityCategory SET postCount = postCount + (CASE WHEN :increase THEN 1 ELSE -1 END) WHERE categoryId = :categoryId")
    public abstract void updatePostCount(String categoryId, Boolean increase);

    /**
     * The category is found through the topic's row. If the topic isn't kept, the subquery yields
     * null and no category changes.
     */
    @Override
    @Query("UPDATE DeskCommunityCategory SET commentCount = commentCount + (CASE WHEN :increase THEN 1 ELSE -1 END)"
            + " WHERE categoryId = (SELECT categoryId FROM DeskCommunityTopic WHERE id = :topicId)")
    public abstract void updateCategoryFlagForTopic(String topicId, Boolean increase);
}
