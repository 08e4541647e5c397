/*
 * Holds one process-wide Room database for stored app users and OAuth tokens, and runs a few DAO
 * operations on it by hand. getInstance builds the database and stores it in the static database
 * field. AuthManager also reads that field directly, so getInstance has to run before any such
 * access. The delete methods run inside a transaction and return the pooled statement afterwards.
 */
package app.iam.auth;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zoho.accounts.clientframework.database.AppDatabase;

import app.auth.storage.AppUserDaoImpl;
import app.auth.storage.OAuthToken;
import app.auth.storage.OAuthTokenDaoImpl;

public class AuthDatabase {
    public static AuthDatabase instance;
    public static AppDatabase database;
    public static final Object lock = new Object();

    public static synchronized AuthDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, "iam-client-portal-oauthlib.db");
                    // Lets callers query from the main thread without Room rejecting the call.
                    builder.allowMainThreadQueries();
                    // A schema version change with no migration drops and recreates the tables,
                    // losing stored users and tokens.
                    builder.fallbackToDestructiveMigration();
                    database = builder.build();

                    instance = new AuthDatabase();
                }
            }
        }
        return instance;
    }

    public void deleteAppUser(String portalId) {
        AppUserDaoImpl dao = (AppUserDaoImpl) database.getAppUserDao();
        dao.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = dao.deleteStatement.acquire();
        // A null portal ID is bound as SQL NULL rather than rejected.
        if (portalId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, portalId);
        }
        dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
            // The statement goes back to the DAO's shared pool even when the delete throws, so
            // later deletes can acquire it again.
            dao.deleteStatement.release(statement);
        }
    }

    public void deleteToken(OAuthToken token) {
        OAuthTokenDaoImpl dao = (OAuthTokenDaoImpl) database.getTokenDao();
        dao.__db.assertNotSuspendingTransaction();
        dao.__db.beginTransaction();
        try {
            // Hands the token to the DAO's deletion adapter
            dao.__deletionAdapterOfOAuthToken.handle(token);
            dao.__db.setTransactionSuccessful();
        } finally {
            dao.__db.endTransaction();
        }
    }

    public OAuthToken getToken(String portalId) {
        OAuthToken token = ((OAuthTokenDaoImpl) database.getTokenDao()).findByPortalId(portalId);
        return token;
    }
}
