/*
 * Keeps one process-wide Room database in the file "zd_chat.db", built from the application
 * context on the first getInstance call. Double-checked locking on the volatile field stops
 * concurrent first calls from building two instances.
 */
package com.zoho.desk.conversation.database;

import android.content.Context;

import androidx.room.RoomDatabase;

public abstract class ZDChatDatabase extends RoomDatabase {
    public abstract ZDChatDao chatDao();

    public static volatile ZDChatDatabase instance;

    public static ZDChatDatabase getInstance(final Context context) {
        if (instance == null) {
            synchronized (ZDChatDatabase.class) {
                if (instance == null) {
                    instance = (ZDChatDatabase) androidx.room.Room.databaseBuilder(context.getApplicationContext(),ZDChatDatabase.class, "zd_chat.db").build();
                }
            }
        }
        return instance;
    }
}
