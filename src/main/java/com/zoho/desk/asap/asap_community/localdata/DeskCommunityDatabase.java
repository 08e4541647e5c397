/*
 * Declares the Room database for the community tables, with the converters for list and user
 * columns, two empty migrations up to version 3, and accessors for both DAOs. It also turns a
 * downloaded category tree into flat rows for insertion and reads kept categories by parent.
 */
package com.zoho.desk.asap.asap_community.localdata;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.zoho.desk.asap.api.response.CommunityCategory;
import com.zoho.desk.asap.asap_community.entities.CommunityCategory2;
import com.zoho.desk.asap.asap_community.entities.CommunityTopic2;

import java.util.ArrayList;
import java.util.List;

/**
 * The community's cache ("ASAPCommunity.db", built once by CommunityRepository): categories and topics.
 */
@Database(entities = {CommunityCategory2.class, CommunityTopic2.class}, version = 3, exportSchema = false)
@TypeConverters(PermissionConverter.class)
public abstract class DeskCommunityDatabase extends RoomDatabase {

    // This stays null until it is assigned.
    public static DeskCommunityDatabase instance;

    /** The earlier versions kept the same tables: nothing to change. */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
        }
    };

    // This migration is empty as well, so opening a version 2 file keeps its tables as they are.
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
        }
    };

    public abstract CommunityCategoryDaoImpl deskCommunityCategoryDAO();

    public abstract CommunityTopicDaoImpl deskCommunityTopicDAO();

    /** The categories and, after each, its sub-categories, as rows. */
    public void flattenCategories(List<CommunityCategory> categories, ArrayList<CommunityCategory2> out) {
        if (categories == null) {
            return;
        }
        // Rows come out parent first, then its whole subtree, depth first. A root A with children
        // B and C, where B has child D, gives A, B, D, C. Each row's forumCount counts direct
        // children only.
        for (CommunityCategory category : categories) {
            CommunityCategory2 row = new CommunityCategory2();
            // The portal id is stored as text, the type of the unique categoryId column.
            row.categoryId = String.valueOf(category.getId());
            row.name = category.getName();
            row.description = category.getDescription();
            row.photoUrl = category.getPhotoUrl();
            row.parentId = category.getParentCategoryId();
            row.lock = category.isLocked();
            row.isFollowing = category.isFollowing();
            row.postCount = count(category.getPostCount());
            row.commentCount = count(category.getCommentCount());
            row.followerCount = count(category.getFollowersCount());
            row.forumCount = category.getChild() == null ? 0 : category.getChild().size();
            row.permissions = category.getPermissions();
            out.add(row);
            flattenCategories(category.getChild(), out);
        }
    }

    private static int count(String count) {
        // A missing or empty count becomes 0. Any other text must be a whole number, or parseInt
        // throws NumberFormatException and the flattening stops there.
        return count == null || count.isEmpty() ? 0 : Integer.parseInt(count);
    }

    /** The kept categories under the parent, the root categories for null. */
    public List<CommunityCategory2> fetchCategories(String parentId) {
        return deskCommunityCategoryDAO().getSubCategories(parentId);
    }
}
