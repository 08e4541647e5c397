/*
 * Room builds the implementation from the annotation: three entities, schema version 3,
 * DataConverter for fields SQLite cannot store, and one DAO per table. Both migrations run no SQL,
 * so an upgrade from version 1 or 2 changes no tables. collectCategoryEntities flattens a
 * downloaded category tree into rows that all carry one root id, ready for a single insert.
 */
package com.zoho.desk.asap.kb.localdata;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.gson.Gson;
import com.zoho.desk.asap.api.response.KBCategory;
import com.zoho.desk.asap.kb.entities.DataConverter;
import com.zoho.desk.asap.kb.entities.KBArticleEntity;
import com.zoho.desk.asap.kb.entities.KBAttachmentEntity;
import com.zoho.desk.asap.kb.entities.KBCategoryEntitiy;

import java.util.List;

/**
 * The knowledge base's cache ("ASAPKB.db", built once by KBRepository): categories, articles and their attachments.
 */
@Database(entities = {KBCategoryEntitiy.class, KBArticleEntity.class, KBAttachmentEntity.class}, version = 3, exportSchema = false)
@TypeConverters(DataConverter.class)
public abstract class DeskKBDatabase extends RoomDatabase {

    public static DeskKBDatabase INSTANCE;

    /** The earlier versions kept the same tables: nothing to change. */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
        }
    };

    // The move to version 3 also makes no schema change.
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
        }
    };

    public final Gson gson = new Gson();

    public abstract KBCategoryDaoImpl deskKBDAO();

    public abstract ArticleDaoImpl getArticleDao();

    public abstract AttachmentDaoImpl getAttachmentDao();

    /**
     * The categories and, depth first, their sub-categories as entities kept under the root they were downloaded
     * for.
     */
    public void collectCategoryEntities(String rootCategId, List<KBCategory> categories, List<KBCategoryEntitiy> out, int depth) {
        // A null child list ends that branch of the walk.
        if (categories == null) {
            return;
        }
        for (KBCategory category : categories) {
            // The JSON round trip copies every field whose SerializedName matches; rowId stays 0,
            // so inserting the entity gets a new row.
            KBCategoryEntitiy entity = gson.fromJson(gson.toJson(category), KBCategoryEntitiy.class);
            entity.setRootCategId(rootCategId);
            out.add(entity);
            // The walk is depth first: root A with children B (which has child D) and C gives A,
            // B, D, C, each stamped with the same rootCategId.
            collectCategoryEntities(rootCategId, category.getChild(), out, depth + 1);
        }
    }
}
