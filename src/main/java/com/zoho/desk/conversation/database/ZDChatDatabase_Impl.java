package com.zoho.desk.conversation.database;

import android.content.Context;

import e.u.g_2;
import e.u.m_2;
import e.u.o;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database with four tables: chats, layout, ZDTimeZoneEntity and ZDLabelEntity.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ZDChatDatabase_Impl extends ZDChatDatabase {
  public volatile ZDChatDao _chatDao;

  // Builds the open helper from the callback below, which creates, drops, opens and validates the
  // tables. The configuration's factory then creates the helper.
  @Override
  public e.w.a.c createOpenHelper(final g_2 configuration) {
    final o _openCallback = new o(configuration, new o.a(1) {
      // creates all tables
      @Override
      public void a(final e.w.a.b _db) {
        // chats is keyed by (index, sessionId), so an index repeats freely across sessions. Flags
        // and rating are NOT NULL integers. The actorInfo_ and attachment_ columns are flattened
        // with a prefix.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chats` (`index` INTEGER NOT NULL, `sessionId` TEXT NOT NULL, `messageId` TEXT, `createdTime` TEXT, `message` TEXT, `type` TEXT, `direction` TEXT, `status` TEXT, `layout` TEXT, `text` TEXT, `info` TEXT, `zdSentTo` TEXT, `value` TEXT, `errorMessage` TEXT, `isSkipped` INTEGER NOT NULL, `isClickable` INTEGER NOT NULL, `isRated` INTEGER NOT NULL, `showSubmitTicket` INTEGER NOT NULL, `rating` INTEGER NOT NULL, `skippable` INTEGER NOT NULL, `showConfirmation` INTEGER NOT NULL, `submitted` INTEGER NOT NULL, `showLoading` INTEGER NOT NULL, `externalInfo` TEXT, `appId` TEXT, `actorInfo_name` TEXT, `actorInfo_id` TEXT, `actorInfo_type` TEXT, `actorInfo_service` TEXT, `actorInfo_photoUrl` TEXT, `attachment_name` TEXT, `attachment_size` TEXT, `attachment_type` TEXT, `attachment_createdTime` TEXT, `attachment_id` TEXT, `attachment_url` TEXT, PRIMARY KEY(`index`, `sessionId`))");
        // layout is keyed by (id, messageId), so an id is unique only within one message.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `layout` (`id` TEXT NOT NULL, `messageId` TEXT NOT NULL, `type` TEXT, `rowIndex` INTEGER NOT NULL, `arrangement` TEXT, `content` TEXT, `value` TEXT, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`id`, `messageId`))");
        // The time zone string is the key, so each string can be stored only once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ZDTimeZoneEntity` (`timeZones` TEXT NOT NULL, PRIMARY KEY(`timeZones`))");
        // Labels are keyed by key. value may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ZDLabelEntity` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The same hash is passed again after the callback below. Room compares the stored hash
        // against it to notice a changed schema, so it must change along with these statements.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0b2a5b6def9a89245487b168672df901')");
      }

      // drops all tables
      @Override
      public void b(final e.w.a.b _db) {
        _db.execSQL("DROP TABLE IF EXISTS `chats`");
        _db.execSQL("DROP TABLE IF EXISTS `layout`");
        _db.execSQL("DROP TABLE IF EXISTS `ZDTimeZoneEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ZDLabelEntity`");
        // The loop only checks each registered callback for null and calls nothing on them.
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
      public void c(final e.w.a.b _db) {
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
      public void d(final e.w.a.b _db) {
        // The database is stored before invalidation tracking starts on it.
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
      public void f(final e.w.a.b _db) {
        d.a.b.a.c.C(_db);
      }

      @Override
      public void e(final e.w.a.b _db) {
      }

      // validates the existing schema against the expected one
      @Override
      public o.b g(final e.w.a.b _db) {
        // Capacity 36 is the number of chats columns. Every entry must match the CREATE statement
        // above, or validation fails on every open.
        final HashMap<String, e.u.w.b.a> _columnsChats = new HashMap<String, e.u.w.b.a>(36);
        // true marks a NOT NULL column. 1 and 2 give the position in the primary key, and 0 is
        // used for columns outside it.
        _columnsChats.put("index", new e.u.w.b.a("index", "INTEGER", true, 1, null, 1));
        _columnsChats.put("sessionId", new e.u.w.b.a("sessionId", "TEXT", true, 2, null, 1));
        _columnsChats.put("messageId", new e.u.w.b.a("messageId", "TEXT", false, 0, null, 1));
        _columnsChats.put("createdTime", new e.u.w.b.a("createdTime", "TEXT", false, 0, null, 1));
        _columnsChats.put("message", new e.u.w.b.a("message", "TEXT", false, 0, null, 1));
        _columnsChats.put("type", new e.u.w.b.a("type", "TEXT", false, 0, null, 1));
        _columnsChats.put("direction", new e.u.w.b.a("direction", "TEXT", false, 0, null, 1));
        _columnsChats.put("status", new e.u.w.b.a("status", "TEXT", false, 0, null, 1));
        _columnsChats.put("layout", new e.u.w.b.a("layout", "TEXT", false, 0, null, 1));
        _columnsChats.put("text", new e.u.w.b.a("text", "TEXT", false, 0, null, 1));
        _columnsChats.put("info", new e.u.w.b.a("info", "TEXT", false, 0, null, 1));
        _columnsChats.put("zdSentTo", new e.u.w.b.a("zdSentTo", "TEXT", false, 0, null, 1));
        _columnsChats.put("value", new e.u.w.b.a("value", "TEXT", false, 0, null, 1));
        _columnsChats.put("errorMessage", new e.u.w.b.a("errorMessage", "TEXT", false, 0, null, 1));
        _columnsChats.put("isSkipped", new e.u.w.b.a("isSkipped", "INTEGER", true, 0, null, 1));
        _columnsChats.put("isClickable", new e.u.w.b.a("isClickable", "INTEGER", true, 0, null, 1));
        _columnsChats.put("isRated", new e.u.w.b.a("isRated", "INTEGER", true, 0, null, 1));
        _columnsChats.put("showSubmitTicket", new e.u.w.b.a("showSubmitTicket", "INTEGER", true, 0, null, 1));
        _columnsChats.put("rating", new e.u.w.b.a("rating", "INTEGER", true, 0, null, 1));
        _columnsChats.put("skippable", new e.u.w.b.a("skippable", "INTEGER", true, 0, null, 1));
        _columnsChats.put("showConfirmation", new e.u.w.b.a("showConfirmation", "INTEGER", true, 0, null, 1));
        _columnsChats.put("submitted", new e.u.w.b.a("submitted", "INTEGER", true, 0, null, 1));
        _columnsChats.put("showLoading", new e.u.w.b.a("showLoading", "INTEGER", true, 0, null, 1));
        _columnsChats.put("externalInfo", new e.u.w.b.a("externalInfo", "TEXT", false, 0, null, 1));
        _columnsChats.put("appId", new e.u.w.b.a("appId", "TEXT", false, 0, null, 1));
        _columnsChats.put("actorInfo_name", new e.u.w.b.a("actorInfo_name", "TEXT", false, 0, null, 1));
        _columnsChats.put("actorInfo_id", new e.u.w.b.a("actorInfo_id", "TEXT", false, 0, null, 1));
        _columnsChats.put("actorInfo_type", new e.u.w.b.a("actorInfo_type", "TEXT", false, 0, null, 1));
        _columnsChats.put("actorInfo_service", new e.u.w.b.a("actorInfo_service", "TEXT", false, 0, null, 1));
        _columnsChats.put("actorInfo_photoUrl", new e.u.w.b.a("actorInfo_photoUrl", "TEXT", false, 0, null, 1));
        _columnsChats.put("attachment_name", new e.u.w.b.a("attachment_name", "TEXT", false, 0, null, 1));
        _columnsChats.put("attachment_size", new e.u.w.b.a("attachment_size", "TEXT", false, 0, null, 1));
        _columnsChats.put("attachment_type", new e.u.w.b.a("attachment_type", "TEXT", false, 0, null, 1));
        _columnsChats.put("attachment_createdTime", new e.u.w.b.a("attachment_createdTime", "TEXT", false, 0, null, 1));
        _columnsChats.put("attachment_id", new e.u.w.b.a("attachment_id", "TEXT", false, 0, null, 1));
        _columnsChats.put("attachment_url", new e.u.w.b.a("attachment_url", "TEXT", false, 0, null, 1));
        final HashSet<e.u.w.b.b_2> _foreignKeysChats = new HashSet<e.u.w.b.b_2>(0);
        final HashSet<e.u.w.b.d_2> _indicesChats = new HashSet<e.u.w.b.d_2>(0);
        final e.u.w.b _infoChats = new e.u.w.b("chats", _columnsChats, _foreignKeysChats, _indicesChats);
        final e.u.w.b _existingChats = e.u.w.b.a(_db, "chats");
        // Checks run in the order chats, layout, ZDTimeZoneEntity, ZDLabelEntity, and stop at the
        // first table that differs. The message names the table and its entity class and shows
        // both schemas.
        if (!_infoChats.equals(_existingChats)) {
          return new o.b(false, "chats(com.zoho.desk.conversation.pojo.ZDChat).\n"
                  + " Expected:\n" + _infoChats + "\n"
                  + " Found:\n" + _existingChats);
        }
        final HashMap<String, e.u.w.b.a> _columnsLayout = new HashMap<String, e.u.w.b.a>(8);
        _columnsLayout.put("id", new e.u.w.b.a("id", "TEXT", true, 1, null, 1));
        _columnsLayout.put("messageId", new e.u.w.b.a("messageId", "TEXT", true, 2, null, 1));
        _columnsLayout.put("type", new e.u.w.b.a("type", "TEXT", false, 0, null, 1));
        _columnsLayout.put("rowIndex", new e.u.w.b.a("rowIndex", "INTEGER", true, 0, null, 1));
        _columnsLayout.put("arrangement", new e.u.w.b.a("arrangement", "TEXT", false, 0, null, 1));
        _columnsLayout.put("content", new e.u.w.b.a("content", "TEXT", false, 0, null, 1));
        _columnsLayout.put("value", new e.u.w.b.a("value", "TEXT", false, 0, null, 1));
        _columnsLayout.put("isSelected", new e.u.w.b.a("isSelected", "INTEGER", true, 0, null, 1));
        final HashSet<e.u.w.b.b_2> _foreignKeysLayout = new HashSet<e.u.w.b.b_2>(0);
        final HashSet<e.u.w.b.d_2> _indicesLayout = new HashSet<e.u.w.b.d_2>(0);
        final e.u.w.b _infoLayout = new e.u.w.b("layout", _columnsLayout, _foreignKeysLayout, _indicesLayout);
        final e.u.w.b _existingLayout = e.u.w.b.a(_db, "layout");
        if (!_infoLayout.equals(_existingLayout)) {
          return new o.b(false, "layout(com.zoho.desk.conversation.pojo.ZDLayoutDetail).\n"
                  + " Expected:\n" + _infoLayout + "\n"
                  + " Found:\n" + _existingLayout);
        }
        final HashMap<String, e.u.w.b.a> _columnsZDTimeZoneEntity = new HashMap<String, e.u.w.b.a>(1);
        _columnsZDTimeZoneEntity.put("timeZones", new e.u.w.b.a("timeZones", "TEXT", true, 1, null, 1));
        final HashSet<e.u.w.b.b_2> _foreignKeysZDTimeZoneEntity = new HashSet<e.u.w.b.b_2>(0);
        final HashSet<e.u.w.b.d_2> _indicesZDTimeZoneEntity = new HashSet<e.u.w.b.d_2>(0);
        final e.u.w.b _infoZDTimeZoneEntity = new e.u.w.b("ZDTimeZoneEntity", _columnsZDTimeZoneEntity, _foreignKeysZDTimeZoneEntity, _indicesZDTimeZoneEntity);
        final e.u.w.b _existingZDTimeZoneEntity = e.u.w.b.a(_db, "ZDTimeZoneEntity");
        if (!_infoZDTimeZoneEntity.equals(_existingZDTimeZoneEntity)) {
          return new o.b(false, "ZDTimeZoneEntity(com.zoho.desk.conversation.database.ZDTimeZoneEntity).\n"
                  + " Expected:\n" + _infoZDTimeZoneEntity + "\n"
                  + " Found:\n" + _existingZDTimeZoneEntity);
        }
        final HashMap<String, e.u.w.b.a> _columnsZDLabelEntity = new HashMap<String, e.u.w.b.a>(2);
        _columnsZDLabelEntity.put("key", new e.u.w.b.a("key", "TEXT", true, 1, null, 1));
        _columnsZDLabelEntity.put("value", new e.u.w.b.a("value", "TEXT", false, 0, null, 1));
        final HashSet<e.u.w.b.b_2> _foreignKeysZDLabelEntity = new HashSet<e.u.w.b.b_2>(0);
        final HashSet<e.u.w.b.d_2> _indicesZDLabelEntity = new HashSet<e.u.w.b.d_2>(0);
        final e.u.w.b _infoZDLabelEntity = new e.u.w.b("ZDLabelEntity", _columnsZDLabelEntity, _foreignKeysZDLabelEntity, _indicesZDLabelEntity);
        final e.u.w.b _existingZDLabelEntity = e.u.w.b.a(_db, "ZDLabelEntity");
        if (!_infoZDLabelEntity.equals(_existingZDLabelEntity)) {
          return new o.b(false, "ZDLabelEntity(com.zoho.desk.conversation.database.ZDLabelEntity).\n"
                  + " Expected:\n" + _infoZDLabelEntity + "\n"
                  + " Found:\n" + _existingZDLabelEntity);
        }
        // Reached only when all four tables match.
        return new o.b(true, null);
      }
    }, "0b2a5b6def9a89245487b168672df901", "ca360cbc74be31339df8c37bf3387199");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    if (_context == null) {
      // A null context is rejected before any helper is created.
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final e.w.a.c.b _sqliteConfig = new e.w.a.c.b(_context, _name, _openCallback, false);
    final e.w.a.c _helper = configuration.a.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public m_2 createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // All four tables are tracked, so observers of any of them hear about writes. There are no
    // shadow tables or views.
    return new m_2(this, _shadowTablesMap, _viewTables, "chats","layout","ZDTimeZoneEntity","ZDLabelEntity");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread.
    super.assertNotMainThread();
    final e.w.a.b _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `chats`");
      _db.execSQL("DELETE FROM `layout`");
      _db.execSQL("DELETE FROM `ZDTimeZoneEntity`");
      _db.execSQL("DELETE FROM `ZDLabelEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, even when the deletes failed. The full checkpoint moves the write-ahead
      // log into the main file first. VACUUM runs only outside a transaction, because SQLite
      // rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<e.u.v.b> getAutoMigrations(Map<Class<? extends e.u.v.a>, e.u.v.a> autoMigrationSpecs) {
    // There are no automatic migrations and no specs for them.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends e.u.v.a>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends e.u.v.a>> _autoMigrationSpecsSet = new HashSet<Class<? extends e.u.v.a>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters.
    _typeConvertersMap.put(ZDChatDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public ZDChatDao chatDao() {
    // Double-checked creation builds one ChatDaoImpl per database, lazily. The volatile field lets
    // the unlocked read see only a fully built DAO.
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
