package com.zoho.accounts.clientframework.database;

import androidx.room.RoomDatabase;

import app.auth.storage.AppUserDao;
import app.auth.storage.OAuthTokenDao;

/**
 * getTokenDao returns the AppUserDao, and getPortalUserDao returns the OAuthTokenDao.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract AppUserDao getTokenDao();

    public abstract OAuthTokenDao getPortalUserDao();
}
