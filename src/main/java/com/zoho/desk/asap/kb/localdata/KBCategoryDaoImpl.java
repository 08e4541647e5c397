/*
 * Reads, replaces and deletes cached knowledge base category rows in KBCategoryDetails. The
 * selects, the insert and the bulk deletes are generated by Room from the abstract annotated
 * methods. The two hand-built adapters each bind one entity per statement and match it only by its
 * rowId, not by its category id. The selects use IS rather than =, so a null id argument matches
 * rows whose column is NULL.
 */
package com.zoho.desk.asap.kb.localdata;

import androidx.room.Dao;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zoho.desk.asap.kb.entities.KBCategoryEntitiy;

import java.util.List;

/**
 * Room's implementation of KBCategoryDao, with the database and the row adapters that KBRepository uses to delete
 * and update many categories in one transaction.
 */
@Dao
public abstract class KBCategoryDaoImpl implements KBCategoryDao {

    public final RoomDatabase database;
    public final EntityDeletionOrUpdateAdapter<KBCategoryEntitiy> deletionAdapter;
    public final EntityDeletionOrUpdateAdapter<KBCategoryEntitiy> updateAdapter;

    public KBCategoryDaoImpl(RoomDatabase database) {
        this.database = database;
        deletionAdapter = new EntityDeletionOrUpdateAdapter<KBCategoryEntitiy>(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `KBCategoryDetails` WHERE `rowId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, KBCategoryEntitiy category) {
                // Only rowId is bound, so an entity whose rowId is not the stored one deletes
                // nothing.
                statement.bindLong(1, category.rowId);
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<KBCategoryEntitiy>(database) {
            @Override
            protected String createQuery() {
                return "UPDATE `KBCategoryDetails` SET `categoryId` = ?, `rootCategId` = ?, `parentCategoryId` = ?, `name` = ?,"
                        + " `translatedName` = ?, `description` = ?, `logoUrl` = ?, `locale` = ?, `sectionsCount` = ?,"
                        + " `articlesCount` = ? WHERE `rowId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, KBCategoryEntitiy category) {
                // The order must follow the ten SET placeholders: element i binds to parameter i +
                // 1, so category.id fills categoryId (1) and articlesCount fills parameter 10.
                String[] values = {category.id, category.rootCategId, category.parentCategoryId, category.name, category.translatedName,
                        category.description, category.logoUrl, category.locale, category.sectionsCount, category.articlesCount};
                for (int i = 0; i < values.length; i++) {
                    // bindString does not accept null, so a null field is bound with bindNull and
                    // the column becomes SQL NULL.
                    if (values[i] == null) {
                        statement.bindNull(i + 1);
                    } else {
                        statement.bindString(i + 1, values[i]);
                    }
                }
                // The WHERE rowId is the eleventh parameter, one past the ten values.
                statement.bindLong(values.length + 1, category.rowId);
            }
        };
    }

    /**
     * With IS, a null parentCategoryId returns the rows whose parent column is NULL, where = would
     * match none. The locale still uses =, so a null locale returns an empty list. Rows come back
     * in rowId order.
     */
    @Override
    @Query("SELECT * FROM KBCategoryDetails WHERE parentCategoryId IS :parentCategoryId AND locale = :locale ORDER BY rowId")
    public abstract List<KBCategoryEntitiy> getKBCategories(String parentCategoryId, String locale);

    @Override
    @Query("SELECT * FROM KBCategoryDetails WHERE rootCategId IS :rootCategId")
    public abstract List<KBCategoryEntitiy> getExistingCategories(String rootCategId);

    /**
     * With REPLACE, a row that conflicts with an existing one replaces it instead of failing the
     * whole insert.
     */
    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertCategories(List<KBCategoryEntitiy> categories);

    /**
     * Removes every category under one root. A null rootCategId removes the rows whose root column
     * is NULL.
     */
    @Override
    @Query("DELETE FROM KBCategoryDetails WHERE rootCategId IS :rootCategId")
    public abstract void deleteCategories(String rootCategId);

    @Override
    @Query("DELETE FROM KBCategoryDetails")
    public abstract void deleteAllCategories();
}
