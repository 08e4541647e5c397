/*
 * Concrete Room database holding a single ProfileDetails table of name/value rows, with a unique
 * index on propName. The anonymous callback creates the schema, drops it, stores the opened handle
 * and checks that the on-disk table matches the expected columns and index. The callback is
 * wrapped into the open helper that createOpenHelper returns. getProfileDao lazily builds one DAO
 * per database, and clearAllTables empties the table and compacts the file.
 */
package com.zoho.desk.asap.api.localdata;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class ASAPCoreDatabase_Impl extends ASAPCoreDatabase {
  // Volatile so a DAO published under the lock in getProfileDao is seen by threads that read it
  // without locking.
  public volatile ProfileDao profileDao;

  @Override
  public e.w.a.c createOpenHelper(g_2 configuration) {
    // The first hash string passed to this callback is the same value that a writes into
    // room_master_table.
    final o _openCallback = new o(configuration, new o.a(1) {
      @Override
      public void a(e.w.a.b _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProfileDetails` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `propName` TEXT, `propValue` TEXT)");
        // Unique on propName, so each non-null property name has at most one row; SQLite still
        // allows several rows whose propName is NULL.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ProfileDetails_propName` ON `ProfileDetails` (`propName`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps a single hash row, so a repeat run overwrites it
        // instead of adding one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7ac8e45058bd7ad2e3caad20c254cb4e')");
      }

      @Override
      public void b(e.w.a.b _db) {
        // After the drop, the loop only checks the registered callbacks: it throws
        // NullPointerException at the first null entry and calls none of them.
        _db.execSQL("DROP TABLE IF EXISTS `ProfileDetails`");
        if (mCallbacks != null) {
          // A null registered callback fails here
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            if (mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void c(e.w.a.b _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            if (mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void d(e.w.a.b _db) {
        // The opened handle is stored in mDatabase before the invalidation tracker is initialized
        // on it.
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
      public void f(e.w.a.b _db) {
        d.a.b.a.c.C(_db);
      }

      @Override
      public void e(e.w.a.b _db) {
      }

      @Override
      public o.b g(e.w.a.b _db) {
        // Expected layout of the three columns, matching the CREATE TABLE statement in a; only id
        // is marked true.
        final HashMap<String, e.u.w.b.a> _columnsProfileDetails = new HashMap<String, e.u.w.b.a>(3);
        _columnsProfileDetails.put("id", new e.u.w.b.a("id", "INTEGER", true, 1, null, 1));
        _columnsProfileDetails.put("propName", new e.u.w.b.a("propName", "TEXT", false, 0, null, 1));
        _columnsProfileDetails.put("propValue", new e.u.w.b.a("propValue", "TEXT", false, 0, null, 1));
        final HashSet<e.u.w.b.b_2> _foreignKeysProfileDetails = new HashSet<e.u.w.b.b_2>(0);
        final HashSet<e.u.w.b.d_2> _indicesProfileDetails = new HashSet<e.u.w.b.d_2>(1);
        _indicesProfileDetails.add(new e.u.w.b.d_2("index_ProfileDetails_propName", true, Arrays.asList("propName"), Arrays.asList("ASC")));
        final e.u.w.b _infoProfileDetails = new e.u.w.b("ProfileDetails", _columnsProfileDetails, _foreignKeysProfileDetails, _indicesProfileDetails);
        // Reads the table's actual columns, foreign keys and indices from the open database for
        // comparison.
        final e.u.w.b _existingProfileDetails = e.u.w.b.a(_db, "ProfileDetails");
        // Any difference, such as a missing unique index on propName, returns false with both
        // descriptions in the message.
        if (! _infoProfileDetails.equals(_existingProfileDetails)) {
          return new o.b(false, "ProfileDetails(com.zoho.desk.asap.api.localdata.ASAPProfileEntity).\n"
                  + " Expected:\n" + _infoProfileDetails + "\n"
                  + " Found:\n" + _existingProfileDetails);
        }
        return new o.b(true, null);
      }
    }, "7ac8e45058bd7ad2e3caad20c254cb4e", "3d4c321570bee5456409b890ed7a7868");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // The check on context comes before the SQLite configuration is built from it.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final e.w.a.c.b _sqliteConfig = new e.w.a.c.b(_context, _name, _openCallback, false);
    return configuration.a.create(_sqliteConfig);
  }

  @Override
  public m_2 createInvalidationTracker() {
    // No shadow tables and no views, so ProfileDetails is the only table the tracker watches.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new m_2(this, _shadowTablesMap, _viewTables, "ProfileDetails");
  }

  @Override
  public void clearAllTables() {
    // Must be called off the main thread; the delete runs on the writable database.
    super.assertNotMainThread();
    final e.w.a.b _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ProfileDetails`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction is ended even if the delete throws, and the WAL checkpoint then runs in
      // either case.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // ProfileDao is listed with an empty list, meaning it needs no type converters.
    _typeConvertersMap.put(ProfileDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends e.u.v.a>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends e.u.v.a>> _autoMigrationSpecsSet = new HashSet<Class<? extends e.u.v.a>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<e.u.v.b> getAutoMigrations(
      Map<Class<? extends e.u.v.a>, e.u.v.a> autoMigrationSpecs) {
    // No auto-migrations, which matches the empty spec set above.
    return Arrays.asList();
  }

  @Override
  public ProfileDao getProfileDao() {
    // Double-checked locking: the lock-free fast path is rechecked inside the lock, so threads
    // racing on first use all get the same ProfileDao_Impl.
    if (profileDao != null) {
      return profileDao;
    } else {
      synchronized(this) {
        if(profileDao == null) {
          profileDao = new ProfileDao_Impl(this);
        }
        return profileDao;
      }
    }
  }
}
