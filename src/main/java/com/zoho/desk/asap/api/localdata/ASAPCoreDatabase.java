/*
 * Abstract Room database exposing one profile DAO and a shared static instance.
 */
package com.zoho.desk.asap.api.localdata;

import androidx.room.RoomDatabase;

public abstract class ASAPCoreDatabase extends RoomDatabase {

    public abstract ProfileDao getProfileDao();

    public static ASAPCoreDatabase instance;
}
