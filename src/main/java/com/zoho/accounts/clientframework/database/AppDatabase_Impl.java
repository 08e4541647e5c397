/*
 * Room implementation of AppDatabase for two tables keyed by portalId, APPUSER and IAMOAuthTokens,
 * where each token row's portalId references an APPUSER row. createOpenHelper wires a
 * RoomOpenHelper delegate at schema version 1 that creates, drops, opens and validates these
 * tables when RoomDatabase opens the file. The two DAO getters each create their DAO on first use
 * and cache it in a volatile field. clearAllTables empties both tables in one transaction, then
 * compacts the file.
 */
package com.zoho.accounts.clientframework.database;

import android.content.Context;

import androidx.room.RoomDatabase;

import app.auth.storage.AppUserDao;
import app.auth.storage.AppUserDaoImpl;
import app.auth.storage.OAuthTokenDao;
import app.auth.storage.OAuthTokenDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Caches the OAuthTokenDao returned by getTokenDao; volatile so the unsynchronized read in the
     * fast path sees a fully built instance.
     */
    public volatile OAuthTokenDao portalUserDao;
    /**
     * Caches the AppUserDao returned by getAppUserDao, with the same volatile reason as above.
     */
    public volatile AppUserDao tokenDao;

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Room refuses this call on the main thread unless main-thread queries were allowed in the
        // builder.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            if (1 == 0) {
                writableDatabase.execSQL("PRAGMA foreign_keys = FALSE");
            }
            super.beginTransaction();
            if (1 != 0) {
                // Foreign key checks are deferred until commit, so no delete fails midway while
                // rows still reference each other.
                writableDatabase.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            // Token rows go first because their portalId references APPUSER.
            writableDatabase.execSQL("DELETE FROM `IAMOAuthTokens`");
            writableDatabase.execSQL("DELETE FROM `APPUSER`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction rolls back unless setTransactionSuccessful was reached, so a failed
            // delete leaves both tables intact.
            super.endTransaction();
            if (1 == 0) {
                writableDatabase.execSQL("PRAGMA foreign_keys = TRUE");
            }
            // The WAL is checkpointed before VACUUM so the freed pages are reclaimed; VACUUM runs
            // only outside a transaction, since SQLite rejects it inside one.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // Observers are notified of changes to both tables; the empty maps mean no shadow tables
        // and no views.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "APPUSER", "IAMOAuthTokens");
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The first hash passed below must match the value createAllTables writes into
        // room_master_table, or Room treats the stored schema as different.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `APPUSER`");
                db.execSQL("DROP TABLE IF EXISTS `IAMOAuthTokens`");
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator<? extends RoomDatabase.Callback> it = list.iterator();
                    while (it.hasNext()) {
                        // Each registered callback only has to be non-null; none of its methods is
                        // called here, in onCreate or in onOpen.
                        Objects.requireNonNull(it.next());
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase db) {
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator<? extends RoomDatabase.Callback> it = list.iterator();
                    while (it.hasNext()) {
                        Objects.requireNonNull(it.next());
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase must be set before the invalidation tracker is initialised, because
                // the tracker runs against this connection.
                AppDatabase_Impl.this.mDatabase = db;
                // SQLite turns foreign key enforcement off for each new connection, so it is
                // switched on at every open.
                db.execSQL("PRAGMA foreign_keys = ON");
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator<? extends RoomDatabase.Callback> it = list.iterator();
                    while (it.hasNext()) {
                        Objects.requireNonNull(it.next());
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `APPUSER` (`portalId` TEXT NOT NULL, `clientId` TEXT, `clientSecret` TEXT, PRIMARY KEY(`portalId`))");
                // expiry and enhancedVersion are NOT NULL integers, so each token row needs both;
                // inserting a token needs an APPUSER row with the same portalId.
                db.execSQL("CREATE TABLE IF NOT EXISTS `IAMOAuthTokens` (`portalId` TEXT NOT NULL, `token` TEXT, `refreshToken` TEXT, `scopes` TEXT, `expiry` INTEGER NOT NULL, `enhancedVersion` INTEGER NOT NULL, `tokenType` TEXT, PRIMARY KEY(`portalId`), FOREIGN KEY(`portalId`) REFERENCES `APPUSER`(`portalId`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash that RoomOpenHelper compares on later opens.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2ea2602e91136f731812488d9ef105f2')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // Drops any full-text-search sync triggers left after a migration; this schema
                // defines no FTS tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap appUserColumns = new HashMap(3);
                // Column arguments are name, type, not-null flag, primary key position, default
                // value and creation source; portalId is the only key column, at position 1.
                appUserColumns.put("portalId", new TableInfo.Column("portalId", "TEXT", true, 1, null, 1));
                appUserColumns.put("clientId", new TableInfo.Column("clientId", "TEXT", false, 0, null, 1));
                appUserColumns.put("clientSecret", new TableInfo.Column("clientSecret", "TEXT", false, 0, null, 1));
                HashSet appUserForeignKeys = new HashSet(0);
                HashSet appUserIndices = new HashSet(0);
                TableInfo appUserTable = new TableInfo("APPUSER", appUserColumns, appUserForeignKeys, appUserIndices);
                TableInfo existingAppUserTable = TableInfo.read(db, "APPUSER");
                // A mismatch returns false with the expected and found layouts, and RoomOpenHelper
                // turns that into an error instead of opening the database.
                if (!appUserTable.equals(existingAppUserTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "APPUSER(com.zoho.accounts.clientframework.database.PortalUser).\n Expected:\n" + appUserTable + "\n Found:\n" + existingAppUserTable);
                }
                HashMap tokenColumns = new HashMap(7);
                tokenColumns.put("portalId", new TableInfo.Column("portalId", "TEXT", true, 1, null, 1));
                tokenColumns.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, 1));
                tokenColumns.put("refreshToken", new TableInfo.Column("refreshToken", "TEXT", false, 0, null, 1));
                tokenColumns.put("scopes", new TableInfo.Column("scopes", "TEXT", false, 0, null, 1));
                tokenColumns.put("expiry", new TableInfo.Column("expiry", "INTEGER", true, 0, null, 1));
                tokenColumns.put("enhancedVersion", new TableInfo.Column("enhancedVersion", "INTEGER", true, 0, null, 1));
                tokenColumns.put("tokenType", new TableInfo.Column("tokenType", "TEXT", false, 0, null, 1));
                HashSet tokenForeignKeys = new HashSet(1);
                // Mirrors the FOREIGN KEY clause in createAllTables; a difference in either place
                // fails this check.
                tokenForeignKeys.add(new TableInfo.ForeignKey("APPUSER", "NO ACTION", "NO ACTION", Arrays.asList("portalId"), Arrays.asList("portalId")));
                HashSet tokenIndices = new HashSet(0);
                TableInfo tokenTable = new TableInfo("IAMOAuthTokens", tokenColumns, tokenForeignKeys, tokenIndices);
                TableInfo existingTokenTable = TableInfo.read(db, "IAMOAuthTokens");
                if (!tokenTable.equals(existingTokenTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "IAMOAuthTokens(com.zoho.accounts.clientframework.database.TokenTable).\n Expected:\n" + tokenTable + "\n Found:\n" + existingTokenTable);
                }
                // Both tables matched, so the open proceeds.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "2ea2602e91136f731812488d9ef105f2", "04ea423a2c64229a255ec3f3ccbf681b");
        Context context = configuration.context;
        String str = configuration.name;
        // The open helper is built only with a context; a null context raises
        // IllegalArgumentException.
        if (context != null) {
            return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(str).callback(callback).build());
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override // com.zoho.accounts.clientframework.database.AppDatabase
    public AppUserDao getAppUserDao() {
        AppUserDao appUserDao;
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the check
        // inside the lock stops two threads from each building one.
        if (this.tokenDao != null) {
            return this.tokenDao;
        }
        // Locks the same monitor as getTokenDao, so the two getters also serialise against each
        // other while creating their DAOs.
        synchronized (this) {
            if (this.tokenDao == null) {
                this.tokenDao = new AppUserDaoImpl(this);
            }
            appUserDao = this.tokenDao;
        }
        return appUserDao;
    }

    @Override // com.zoho.accounts.clientframework.database.AppDatabase
    public OAuthTokenDao getTokenDao() {
        OAuthTokenDao oAuthTokenDao;
        // Same double-checked pattern as getAppUserDao, guarded by the same monitor.
        if (this.portalUserDao != null) {
            return this.portalUserDao;
        }
        synchronized (this) {
            if (this.portalUserDao == null) {
                this.portalUserDao = new OAuthTokenDaoImpl(this);
            }
            oAuthTokenDao = this.portalUserDao;
        }
        return oAuthTokenDao;
    }
}
