/*
 * Stores and reads OAuth token rows in the IAMOAuthTokens table through Room, with every query
 * matching rows by portalId. The constructor builds, on the given database, an insert-or-replace
 * adapter, a delete adapter, a full-row update adapter and a partial update statement for token,
 * scopes and expiry. insert and update each wrap their adapter call in a transaction on the
 * calling thread. findByPortalId runs a one-argument query and maps at most one row back into a
 * token object.
 */
package app.auth.storage;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OAuthTokenDaoImpl implements OAuthTokenDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<OAuthToken> __insertionAdapterOfOAuthToken;

  public final EntityDeletionOrUpdateAdapter<OAuthToken> __deletionAdapterOfOAuthToken;

  public final EntityDeletionOrUpdateAdapter<OAuthToken> __updateAdapterOfOAuthToken;

  public final SharedSQLiteStatement __preparedStmtOfUpdateTokenStatement;

  public OAuthTokenDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOAuthToken = new EntityInsertionAdapter<OAuthToken>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a second insert with the same primary or unique key overwrite the
        // stored row, so insert also works as an upsert.
        return "INSERT OR REPLACE INTO `IAMOAuthTokens` (`portalId`,`token`,`refreshToken`,`scopes`,`expiry`,`enhancedVersion`,`tokenType`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final OAuthToken value) {
        // String fields are null-checked so missing values become SQL NULL, while expiry and
        // enhancedVersion are bound with bindLong without a check.
        if (value.portalId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.portalId);
        }
        if (value.token == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.token);
        }
        if (value.refreshToken == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.refreshToken);
        }
        if (value.scopes == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.scopes);
        }
        stmt.bindLong(5, value.expiry);
        stmt.bindLong(6, value.enhancedVersion);
        if (value.tokenType == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.tokenType);
        }
      }
    };
    this.__deletionAdapterOfOAuthToken = new EntityDeletionOrUpdateAdapter<OAuthToken>(__db) {
      @Override
      public String createQuery() {
        // Only portalId is bound, so this adapter removes whatever row carries that portalId
        // regardless of the object's other fields.
        return "DELETE FROM `IAMOAuthTokens` WHERE `portalId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final OAuthToken value) {
        if (value.portalId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.portalId);
        }
      }
    };
    this.__updateAdapterOfOAuthToken = new EntityDeletionOrUpdateAdapter<OAuthToken>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT cancels just this statement on a constraint conflict and throws, backing out
        // its own changes while earlier statements in the transaction stay in place.
        return "UPDATE OR ABORT `IAMOAuthTokens` SET `portalId` = ?,`token` = ?,`refreshToken` = ?,`scopes` = ?,`expiry` = ?,`enhancedVersion` = ?,`tokenType` = ? WHERE `portalId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final OAuthToken value) {
        if (value.portalId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.portalId);
        }
        if (value.token == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.token);
        }
        if (value.refreshToken == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.refreshToken);
        }
        if (value.scopes == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.scopes);
        }
        stmt.bindLong(5, value.expiry);
        stmt.bindLong(6, value.enhancedVersion);
        if (value.tokenType == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.tokenType);
        }
        // Placeholder 8 is the WHERE value, bound from the same field as placeholder 1, so the row
        // is matched by its current portalId and that id is rewritten to itself.
        if (value.portalId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.portalId);
        }
      }
    };
    this.__preparedStmtOfUpdateTokenStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameters bind in the order token, scopes, expiry, portalId; refreshToken,
        // enhancedVersion and tokenType keep their stored values.
        final String _query = "UPDATE IAMOAuthTokens SET token = ?, scopes = ?, expiry = ? WHERE portalId = ?";
        return _query;
      }
    };
    new AtomicBoolean(false);
  }

  public void insert(final OAuthToken token) {
    // The write commits only if the adapter returns without throwing, because endTransaction rolls
    // back unless setTransactionSuccessful ran first.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfOAuthToken.insert(token);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  public void update(final OAuthToken token) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // handle runs the UPDATE for this token; if no row has its portalId, nothing changes and no
      // error is raised.
      this.__updateAdapterOfOAuthToken.handle(token);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  public OAuthToken findByPortalId(final String portalId) {
    // Takes a pooled query with room for one argument; it is released in the finally block so the
    // pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM IAMOAuthTokens WHERE portalId = ?", 1);
    int _argIndex = 1;
    // A null portalId binds SQL NULL, and since portalId = NULL is never true in SQL, the lookup
    // then returns null.
    if (portalId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, portalId);
    }
    this.__db.assertNotSuspendingTransaction();
    // Passing false skips copying the cursor, and null means the query has no cancellation signal.
    final Cursor _cursor = androidx.room.util.DBUtil.query(this.__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once before reading, and a missing column throws
      // instead of yielding -1.
      final int _cursorIndexOfPortalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "portalId");
      final int _cursorIndexOfToken = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfRefreshToken = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
      final int _cursorIndexOfScopes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "scopes");
      final int _cursorIndexOfExpiry = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "expiry");
      final int _cursorIndexOfEnhancedVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "enhancedVersion");
      final int _cursorIndexOfTokenType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tokenType");
      final OAuthToken _result;
      // Only the first row is read; when nothing matches the method returns null, so callers have
      // to handle a missing token.
      if (_cursor.moveToFirst()) {
        _result = new OAuthToken();
        _result.portalId = _cursor.getString(_cursorIndexOfPortalId);
        _result.token = _cursor.getString(_cursorIndexOfToken);
        _result.refreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
        _result.scopes = _cursor.getString(_cursorIndexOfScopes);
        _result.expiry = _cursor.getLong(_cursorIndexOfExpiry);
        _result.enhancedVersion = _cursor.getInt(_cursorIndexOfEnhancedVersion);
        _result.tokenType = _cursor.getString(_cursorIndexOfTokenType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to the pool even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
