/*
 * Supplies the concrete Room database behind ZDGCDatabase, with schema version 1 and one table,
 * zd_gc_sessions. createOpenHelper wires a RoomOpenHelper delegate that creates, drops, validates
 * and opens the schema. createInvalidationTracker registers the table for change tracking,
 * clearAllTables empties it, and sessionDao lazily builds one SessionDaoImpl bound to this
 * database.
 */
package com.zoho.desk.asap.livechat.database;

import android.content.Context;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ZDGCDatabase_Impl extends ZDGCDatabase {

    /**
     * Volatile, so the double-checked creation in sessionDao publishes the fully built
     * SessionDaoImpl to other threads.
     */
    public volatile SessionDaoBase sessionDao;

    @Override
    public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
        RoomOpenHelper callback = new RoomOpenHelper(
                configuration,
                new RoomOpenHelper.Delegate(1) {
                    @Override
                    public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
                        // sessionId is the NOT NULL primary key and isInitiated is a NOT NULL
                        // integer; the other four columns accept NULL. IF NOT EXISTS makes a
                        // repeated call harmless.
                        db.execSQL(
                                "CREATE TABLE IF NOT EXISTS `zd_gc_sessions` (`sessionId` TEXT NOT NULL, `isInitiated` INTEGER NOT NULL, `scopeId` TEXT, `appId` TEXT, `wmsId` TEXT, `type` TEXT, PRIMARY KEY(`sessionId`))"
                        );
                        // room_master_table keeps a single row holding the identity hash that
                        // RoomOpenHelper checks against the hashes passed below when the database
                        // opens.
                        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        db.execSQL(
                                "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '42ee3ff510945a0a04044d44786977e4')"
                        );
                    }

                    @Override
                    public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
                        // Only zd_gc_sessions is dropped; room_master_table is left in place.
                        db.execSQL("DROP TABLE IF EXISTS `zd_gc_sessions`");
                        if (mCallbacks != null) {
                            int size = mCallbacks.size();
                            for (int i = 0; i < size; i++) {
                                if (mCallbacks.get(i) == null) {
                                    throw null;
                                }
                            }
                        }
                    }

                    @Override
                    public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                        if (ZDGCDatabase_Impl.this.mCallbacks != null) {
                            int size = ZDGCDatabase_Impl.this.mCallbacks.size();
                            for (int i = 0; i < size; i++) {
                                if (ZDGCDatabase_Impl.this.mCallbacks.get(i) == null) {
                                    throw null;
                                }
                            }
                        }
                    }

                    @Override
                    public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                        // Records the open connection on the database and starts invalidation
                        // tracking on it, before the callback list is checked.
                        ZDGCDatabase_Impl.this.mDatabase = _db;
                        ZDGCDatabase_Impl.this.internalInitInvalidationTracker(_db);
                        if (ZDGCDatabase_Impl.this.mCallbacks != null) {
                            int size = ZDGCDatabase_Impl.this.mCallbacks.size();
                            for (int i = 0; i < size; i++) {
                                if (ZDGCDatabase_Impl.this.mCallbacks.get(i) == null) {
                                    throw null;
                                }
                            }
                        }
                    }

                    @Override
                    public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                    }

                    @Override
                    public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                        // Drops any full-text-search sync triggers before a migration begins.
                        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
                    }

                    @Override
                    public RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                        // The expected schema is rebuilt column by column: type, NOT NULL flag,
                        // primary-key position (1 only for sessionId, 0 for the rest) and no
                        // default value, with no foreign keys or indices.
                        HashMap _columnsZdGcSessions = new HashMap(6);
                        _columnsZdGcSessions.put("sessionId", new androidx.room.util.TableInfo.Column("sessionId", "TEXT", true, 1, null, 1));
                        _columnsZdGcSessions.put("isInitiated", new androidx.room.util.TableInfo.Column("isInitiated", "INTEGER", true, 0, null, 1));
                        _columnsZdGcSessions.put("scopeId", new androidx.room.util.TableInfo.Column("scopeId", "TEXT", false, 0, null, 1));
                        _columnsZdGcSessions.put("appId", new androidx.room.util.TableInfo.Column("appId", "TEXT", false, 0, null, 1));
                        _columnsZdGcSessions.put("wmsId", new androidx.room.util.TableInfo.Column("wmsId", "TEXT", false, 0, null, 1));
                        _columnsZdGcSessions.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", false, 0, null, 1));
                        HashSet _foreignKeysZdGcSessions = new HashSet(0);
                        HashSet _indicesZdGcSessions = new HashSet(0);
                        androidx.room.util.TableInfo _infoZdGcSessions = new androidx.room.util.TableInfo("zd_gc_sessions", _columnsZdGcSessions, _foreignKeysZdGcSessions, _indicesZdGcSessions);
                        // The live table is read from the file and compared with the expected
                        // shape. Any difference, such as a missing wmsId column, returns a failed
                        // result whose message lists both shapes.
                        androidx.room.util.TableInfo _existingZdGcSessions = androidx.room.util.TableInfo.read(_db, "zd_gc_sessions");
                        if (!_infoZdGcSessions.equals(_existingZdGcSessions)) {
                            return new RoomOpenHelper.ValidationResult(false, "zd_gc_sessions(com.zoho.desk.asap.livechat.database.ZDGCSessionEntity).\n Expected:\n" + _infoZdGcSessions + "\n" + " Found:\n" + _existingZdGcSessions);
                        }
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                },
                "42ee3ff510945a0a04044d44786977e4",
                "c3d4768ebe5b66370462f2bd02129b44"
        );
        Context context = configuration.context;
        String name = configuration.name;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The SQLite open helper is built from the configuration's context and file name plus the
        // callback above, using the factory that the configuration carries.
        androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration openHelperConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(callback).build();
        return configuration.sqliteOpenHelperFactory.create(openHelperConfig);
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Only zd_gc_sessions is tracked, with no shadow tables and no views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "zd_gc_sessions");
    }

    @Override
    public void clearAllTables() {
        // Must run off the main thread. The delete runs inside a transaction. Afterwards, a full
        // WAL checkpoint writes the change into the main file, and VACUUM shrinks the file. VACUUM
        // is skipped while an outer transaction is still open, because SQLite cannot vacuum inside
        // one.
        super.assertNotMainThread();
        androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `zd_gc_sessions`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List<androidx.room.migration.Migration> getAutoMigrations(Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecsMap) {
        // The database declares no auto-migrations, so this list and the spec set below are empty.
        return Arrays.asList(new androidx.room.migration.Migration[0]);
    }

    @Override
    public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // SessionDaoBase is mapped to an empty list, so it requires no type converters.
        _typeConvertersMap.put(SessionDaoBase.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public SessionDaoBase sessionDao() {
        // Double-checked locking: the unlocked check skips the lock once the DAO exists, and the
        // inner check ensures only one SessionDaoImpl is created for this database.
        if (sessionDao == null) {
            synchronized (this) {
                if (sessionDao == null) {
                    sessionDao = new SessionDaoImpl(this);
                }
            }
        }
        return sessionDao;
    }
}
