package com.zoho.accounts.clientframework.database;

import androidx.room.RoomDatabase;

import app.auth.storage.AppUserDao;
import app.auth.storage.OAuthTokenDao;

/**
 * getAppUserDao returns the AppUserDao, and getTokenDao returns the OAuthTokenDao.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract AppUserDao getAppUserDao();

    public abstract OAuthTokenDao getTokenDao();
}
