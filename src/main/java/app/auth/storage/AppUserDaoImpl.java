/*
 * Writes AppUser rows to the APPUSER table through Room. The constructor prepares, on the given
 * database, an insert-or-replace adapter and a statement that deletes by portalId. insert runs the
 * adapter inside its own transaction, so a failed insert leaves nothing committed.
 */
package app.auth.storage;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppUserDaoImpl implements AppUserDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<AppUser> insertionAdapter;

  public final SharedSQLiteStatement deleteStatement;

  public AppUserDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<AppUser>(database) {
      @Override
      public String createQuery() {
        // On a conflict with an existing row's primary or unique key, SQLite deletes that row and
        // inserts this one instead of failing.
        return "INSERT OR REPLACE INTO `APPUSER` (`portalId`,`clientId`,`clientSecret`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final AppUser value) {
        // Placeholders 1 to 3 follow the column order in the query, and a null field is stored as
        // SQL NULL rather than passed to bindString.
        if (value.portalId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.portalId);
        }
        if (value.clientId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.clientId);
        }
        if (value.clientSecret == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.clientSecret);
        }
      }
    };
    new AtomicBoolean(false);
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM APPUSER WHERE portalId = ?";
        return _query;
      }
    };
  }

  public void insert(final AppUser appUser) {
    // Room rejects this blocking call while a suspending transaction is open; unless
    // setTransactionSuccessful runs before endTransaction, the insert is rolled back.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(appUser);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

}
