package app.iam.auth;

import android.content.Context;

import androidx.room.RoomDatabase;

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
                    RoomDatabase.a builder = d.a.b.a.c.A(context.getApplicationContext(),
                            AppDatabase.class, "iam-client-portal-oauthlib.db");
                    builder.g = true;
                    builder.i = false;
                    builder.j = true;
                    database = (AppDatabase) builder.b();

                    instance = new AuthDatabase();
                }
            }
        }
        return instance;
    }

    public void deleteToken(String portalId) {
        AppUserDaoImpl dao = (AppUserDaoImpl) database.getAppUserDao();
        dao.database.assertNotSuspendingTransaction();
        e.w.a.f_2 statement = dao.deleteStatement.a();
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
            dao.deleteStatement.c(statement);
        }
    }

    public void saveToken(OAuthToken token) {
        OAuthTokenDaoImpl dao = (OAuthTokenDaoImpl) database.getTokenDao();
        dao.database.assertNotSuspendingTransaction();
        dao.database.beginTransaction();
        try {
            // Hands the token to the DAO's delete-or-update adapter
            dao.deleteOrUpdateAdapter.e(token);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
    }

    public OAuthToken getToken(String portalId) {
        OAuthToken token = ((OAuthTokenDaoImpl) database.getTokenDao()).findByPortalId(portalId);
        return token;
    }
}
