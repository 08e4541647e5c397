/*
 * Concrete Room database for the chat store, at schema version 1. It creates, drops and validates
 * four tables: chats, layout, ZDTimeZoneEntity and ZDLabelEntity. It registers the same four with
 * the invalidation tracker, so Flowable queries over them are re-run after writes, and it hands
 * out one lazily built ChatDaoImpl. createOpenHelper plugs a RoomOpenHelper delegate into the
 * configured SQLite helper factory; Room then calls createAllTables on a new file,
 * onValidateSchema when an existing file must be checked, and onOpen each time the connection
 * opens. clearAllTables empties all four tables in one transaction, then checkpoints and vacuums
 * the file.
 */
package com.zoho.desk.conversation.database;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class ZDChatDatabase_Impl extends ZDChatDatabase {
  // Volatile so that a ChatDaoImpl built inside chatDao's lock is seen fully built by threads that
  // read this field without the lock.
  public volatile ZDChatDao _chatDao;

  @Override
  public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(final androidx.room.DatabaseConfiguration configuration) {
    // The 1 passed to Delegate is the schema version. The two hash strings passed after the
    // delegate are what Room compares with the value kept in room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // creates all tables
      @Override
      public void createAllTables(final androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Chat rows are keyed by the pair (index, sessionId), so the same index can repeat across
        // sessions. The flag columns and rating are NOT NULL INTEGERs, and the actorInfo_ and
        // attachment_ prefixed columns group actor and attachment fields in the same row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chats` (`index` INTEGER NOT NULL, `sessionId` TEXT NOT NULL, `messageId` TEXT, `createdTime` TEXT, `message` TEXT, `type` TEXT, `direction` TEXT, `status` TEXT, `layout` TEXT, `text` TEXT, `info` TEXT, `zdSentTo` TEXT, `value` TEXT, `errorMessage` TEXT, `isSkipped` INTEGER NOT NULL, `isClickable` INTEGER NOT NULL, `isRated` INTEGER NOT NULL, `showSubmitTicket` INTEGER NOT NULL, `rating` INTEGER NOT NULL, `skippable` INTEGER NOT NULL, `showConfirmation` INTEGER NOT NULL, `submitted` INTEGER NOT NULL, `showLoading` INTEGER NOT NULL, `externalInfo` TEXT, `appId` TEXT, `actorInfo_name` TEXT, `actorInfo_id` TEXT, `actorInfo_type` TEXT, `actorInfo_service` TEXT, `actorInfo_photoUrl` TEXT, `attachment_name` TEXT, `attachment_size` TEXT, `attachment_type` TEXT, `attachment_createdTime` TEXT, `attachment_id` TEXT, `attachment_url` TEXT, PRIMARY KEY(`index`, `sessionId`))");
        // Layout rows are keyed by (id, messageId), so one id can recur under different messages;
        // rowIndex and isSelected may not be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `layout` (`id` TEXT NOT NULL, `messageId` TEXT NOT NULL, `type` TEXT, `rowIndex` INTEGER NOT NULL, `arrangement` TEXT, `content` TEXT, `value` TEXT, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`id`, `messageId`))");
        // Both the time-zone table and the label table use their only text column, or key, as
        // primary key, so each time-zone string and each label key is stored at most once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ZDTimeZoneEntity` (`timeZones` TEXT NOT NULL, PRIMARY KEY(`timeZones`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ZDLabelEntity` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
        // room_master_table keeps one row, id 42, whose identity_hash must equal the first hash
        // passed to RoomOpenHelper below. INSERT OR REPLACE keeps it at one row when this runs
        // again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0b2a5b6def9a89245487b168672df901')");
      }

      // drops all tables
      @Override
      public void dropAllTables(final androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Drop order does not matter, because no table declares foreign keys; the foreign-key sets
        // in onValidateSchema are all empty.
        _db.execSQL("DROP TABLE IF EXISTS `chats`");
        _db.execSQL("DROP TABLE IF EXISTS `layout`");
        _db.execSQL("DROP TABLE IF EXISTS `ZDTimeZoneEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ZDLabelEntity`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // registered callbacks must not be null
            if (mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void onCreate(final androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            if (mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      // database opened
      @Override
      public void onOpen(final androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The database must be stored and the tracker set up here, before any query runs, so that
        // table-change observation covers every write after the first open.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            if (mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void onPreMigrate(final androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Removes Room's full-text-search sync triggers before a migration runs.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(final androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      // validates the existing schema against the expected one
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Each Column takes name, type, notNull and primary-key position, then a default value; a
        // position above zero marks a key column and its place in the composite key. Here index is
        // 1 and sessionId is 2, matching PRIMARY KEY(index, sessionId). The capacity of 36 equals
        // the number of columns put below.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsChats = new HashMap<String, androidx.room.util.TableInfo.Column>(36);
        _columnsChats.put("index", new androidx.room.util.TableInfo.Column("index", "INTEGER", true, 1, null, 1));
        _columnsChats.put("sessionId", new androidx.room.util.TableInfo.Column("sessionId", "TEXT", true, 2, null, 1));
        _columnsChats.put("messageId", new androidx.room.util.TableInfo.Column("messageId", "TEXT", false, 0, null, 1));
        _columnsChats.put("createdTime", new androidx.room.util.TableInfo.Column("createdTime", "TEXT", false, 0, null, 1));
        _columnsChats.put("message", new androidx.room.util.TableInfo.Column("message", "TEXT", false, 0, null, 1));
        _columnsChats.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsChats.put("direction", new androidx.room.util.TableInfo.Column("direction", "TEXT", false, 0, null, 1));
        _columnsChats.put("status", new androidx.room.util.TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsChats.put("layout", new androidx.room.util.TableInfo.Column("layout", "TEXT", false, 0, null, 1));
        _columnsChats.put("text", new androidx.room.util.TableInfo.Column("text", "TEXT", false, 0, null, 1));
        _columnsChats.put("info", new androidx.room.util.TableInfo.Column("info", "TEXT", false, 0, null, 1));
        _columnsChats.put("zdSentTo", new androidx.room.util.TableInfo.Column("zdSentTo", "TEXT", false, 0, null, 1));
        _columnsChats.put("value", new androidx.room.util.TableInfo.Column("value", "TEXT", false, 0, null, 1));
        _columnsChats.put("errorMessage", new androidx.room.util.TableInfo.Column("errorMessage", "TEXT", false, 0, null, 1));
        _columnsChats.put("isSkipped", new androidx.room.util.TableInfo.Column("isSkipped", "INTEGER", true, 0, null, 1));
        _columnsChats.put("isClickable", new androidx.room.util.TableInfo.Column("isClickable", "INTEGER", true, 0, null, 1));
        _columnsChats.put("isRated", new androidx.room.util.TableInfo.Column("isRated", "INTEGER", true, 0, null, 1));
        _columnsChats.put("showSubmitTicket", new androidx.room.util.TableInfo.Column("showSubmitTicket", "INTEGER", true, 0, null, 1));
        _columnsChats.put("rating", new androidx.room.util.TableInfo.Column("rating", "INTEGER", true, 0, null, 1));
        _columnsChats.put("skippable", new androidx.room.util.TableInfo.Column("skippable", "INTEGER", true, 0, null, 1));
        _columnsChats.put("showConfirmation", new androidx.room.util.TableInfo.Column("showConfirmation", "INTEGER", true, 0, null, 1));
        _columnsChats.put("submitted", new androidx.room.util.TableInfo.Column("submitted", "INTEGER", true, 0, null, 1));
        _columnsChats.put("showLoading", new androidx.room.util.TableInfo.Column("showLoading", "INTEGER", true, 0, null, 1));
        _columnsChats.put("externalInfo", new androidx.room.util.TableInfo.Column("externalInfo", "TEXT", false, 0, null, 1));
        _columnsChats.put("appId", new androidx.room.util.TableInfo.Column("appId", "TEXT", false, 0, null, 1));
        _columnsChats.put("actorInfo_name", new androidx.room.util.TableInfo.Column("actorInfo_name", "TEXT", false, 0, null, 1));
        _columnsChats.put("actorInfo_id", new androidx.room.util.TableInfo.Column("actorInfo_id", "TEXT", false, 0, null, 1));
        _columnsChats.put("actorInfo_type", new androidx.room.util.TableInfo.Column("actorInfo_type", "TEXT", false, 0, null, 1));
        _columnsChats.put("actorInfo_service", new androidx.room.util.TableInfo.Column("actorInfo_service", "TEXT", false, 0, null, 1));
        _columnsChats.put("actorInfo_photoUrl", new androidx.room.util.TableInfo.Column("actorInfo_photoUrl", "TEXT", false, 0, null, 1));
        _columnsChats.put("attachment_name", new androidx.room.util.TableInfo.Column("attachment_name", "TEXT", false, 0, null, 1));
        _columnsChats.put("attachment_size", new androidx.room.util.TableInfo.Column("attachment_size", "TEXT", false, 0, null, 1));
        _columnsChats.put("attachment_type", new androidx.room.util.TableInfo.Column("attachment_type", "TEXT", false, 0, null, 1));
        _columnsChats.put("attachment_createdTime", new androidx.room.util.TableInfo.Column("attachment_createdTime", "TEXT", false, 0, null, 1));
        _columnsChats.put("attachment_id", new androidx.room.util.TableInfo.Column("attachment_id", "TEXT", false, 0, null, 1));
        _columnsChats.put("attachment_url", new androidx.room.util.TableInfo.Column("attachment_url", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysChats = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesChats = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoChats = new androidx.room.util.TableInfo("chats", _columnsChats, _foreignKeysChats, _indicesChats);
        // TableInfo.read loads the table's real columns, keys and indices from the open file.
        // equals compares them with the expected description, so a missing column or a changed
        // type, nullability or key order fails validation.
        final androidx.room.util.TableInfo _existingChats = androidx.room.util.TableInfo.read(_db, "chats");
        if (!_infoChats.equals(_existingChats)) {
          // A failed result carries both descriptions, and the first table that does not match
          // ends the check, so later tables are not examined.
          return new RoomOpenHelper.ValidationResult(false, "chats(com.zoho.desk.conversation.pojo.ZDChat).\n"
                  + " Expected:\n" + _infoChats + "\n"
                  + " Found:\n" + _existingChats);
        }
        // Layout expectations follow its CREATE statement: id and messageId form the key, in that
        // order, and rowIndex and isSelected are not-null INTEGERs.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsLayout = new HashMap<String, androidx.room.util.TableInfo.Column>(8);
        _columnsLayout.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsLayout.put("messageId", new androidx.room.util.TableInfo.Column("messageId", "TEXT", true, 2, null, 1));
        _columnsLayout.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsLayout.put("rowIndex", new androidx.room.util.TableInfo.Column("rowIndex", "INTEGER", true, 0, null, 1));
        _columnsLayout.put("arrangement", new androidx.room.util.TableInfo.Column("arrangement", "TEXT", false, 0, null, 1));
        _columnsLayout.put("content", new androidx.room.util.TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsLayout.put("value", new androidx.room.util.TableInfo.Column("value", "TEXT", false, 0, null, 1));
        _columnsLayout.put("isSelected", new androidx.room.util.TableInfo.Column("isSelected", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysLayout = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesLayout = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoLayout = new androidx.room.util.TableInfo("layout", _columnsLayout, _foreignKeysLayout, _indicesLayout);
        final androidx.room.util.TableInfo _existingLayout = androidx.room.util.TableInfo.read(_db, "layout");
        if (!_infoLayout.equals(_existingLayout)) {
          return new RoomOpenHelper.ValidationResult(false, "layout(com.zoho.desk.conversation.pojo.ZDLayoutDetail).\n"
                  + " Expected:\n" + _infoLayout + "\n"
                  + " Found:\n" + _existingLayout);
        }
        // The time-zone table is expected to have exactly one column, its text primary key.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsZDTimeZoneEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(1);
        _columnsZDTimeZoneEntity.put("timeZones", new androidx.room.util.TableInfo.Column("timeZones", "TEXT", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysZDTimeZoneEntity = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesZDTimeZoneEntity = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoZDTimeZoneEntity = new androidx.room.util.TableInfo("ZDTimeZoneEntity", _columnsZDTimeZoneEntity, _foreignKeysZDTimeZoneEntity, _indicesZDTimeZoneEntity);
        final androidx.room.util.TableInfo _existingZDTimeZoneEntity = androidx.room.util.TableInfo.read(_db, "ZDTimeZoneEntity");
        if (!_infoZDTimeZoneEntity.equals(_existingZDTimeZoneEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ZDTimeZoneEntity(com.zoho.desk.conversation.database.ZDTimeZoneEntity).\n"
                  + " Expected:\n" + _infoZDTimeZoneEntity + "\n"
                  + " Found:\n" + _existingZDTimeZoneEntity);
        }
        // The label table is expected to have key as a not-null text primary key and value as a
        // nullable text column.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsZDLabelEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
        _columnsZDLabelEntity.put("key", new androidx.room.util.TableInfo.Column("key", "TEXT", true, 1, null, 1));
        _columnsZDLabelEntity.put("value", new androidx.room.util.TableInfo.Column("value", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysZDLabelEntity = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesZDLabelEntity = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoZDLabelEntity = new androidx.room.util.TableInfo("ZDLabelEntity", _columnsZDLabelEntity, _foreignKeysZDLabelEntity, _indicesZDLabelEntity);
        final androidx.room.util.TableInfo _existingZDLabelEntity = androidx.room.util.TableInfo.read(_db, "ZDLabelEntity");
        if (!_infoZDLabelEntity.equals(_existingZDLabelEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ZDLabelEntity(com.zoho.desk.conversation.database.ZDLabelEntity).\n"
                  + " Expected:\n" + _infoZDLabelEntity + "\n"
                  + " Found:\n" + _existingZDLabelEntity);
        }
        // Reached only when all four tables match their expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0b2a5b6def9a89245487b168672df901", "ca360cbc74be31339df8c37bf3387199");
    // The SQLite configuration takes its context and file name from Room's configuration, and a
    // null context is rejected before any helper is built.
    final Context _context = configuration.context;
    final String _name = configuration.name;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    // The configured factory chooses the SQLite implementation behind the helper, and it calls
    // _openCallback at create, open and version-change time.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no shadow tables or views. Only the four table names
    // passed here can be watched, so a table left out would not refresh Flowable queries when it
    // changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "chats","layout","ZDTimeZoneEntity","ZDLabelEntity");
  }

  @Override
  public void clearAllTables() {
    // Emptying every table is blocking work, so a call from the main thread fails here.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four DELETEs share one transaction: either every table is emptied or, if one fails,
      // none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `chats`");
      _db.execSQL("DELETE FROM `layout`");
      _db.execSQL("DELETE FROM `ZDTimeZoneEntity`");
      _db.execSQL("DELETE FROM `ZDLabelEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These steps sit in finally, so they run even when a delete failed. The full checkpoint
      // copies the write-ahead log back into the main file. VACUUM then reclaims the freed pages,
      // but it is skipped while an outer transaction is still open, since SQLite refuses VACUUM
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // There are no automatic migrations and, below, no specs for them, so changing the schema
  // version needs migrations supplied to the builder.
  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // ZDChatDao is listed with an empty list because it needs no type converters.
    _typeConvertersMap.put(ZDChatDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public ZDChatDao chatDao() {
    // Once the DAO exists, it is returned without taking the lock. The second null check inside
    // synchronized(this) stops two threads that both saw null from each building a ChatDaoImpl.
    if (_chatDao != null) {
      return _chatDao;
    } else {
      synchronized(this) {
        if(_chatDao == null) {
          _chatDao = new ChatDaoImpl(this);
        }
        return _chatDao;
      }
    }
  }
}
