/*
 * Declares the Room database stored in the file zd_gc.db and exposes its session DAO.
 * Companion.getInstance builds that database on first use, using double-checked locking on the
 * volatile instance field, and returns the same object on later calls.
 */
package com.zoho.desk.asap.livechat.database;

import android.content.Context;

import androidx.room.RoomDatabase;

import kotlin.jvm.internal.Intrinsics;

public abstract class ZDGCDatabase extends RoomDatabase {

    public final static String GC_DATABASE_NAME = "zd_gc.db";

    public abstract SessionDaoBase sessionDao();

    public static final Companion companion = new Companion(null);

    public static volatile ZDGCDatabase instance;


    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        public final ZDGCDatabase getInstance(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // The first, unlocked read avoids locking once the instance exists. The second read
            // inside the lock stops two threads from each building a database.
            ZDGCDatabase db = instance;
            if (db == null) {
                synchronized (this) {
                    db = instance;
                    if (db != null) {
                        return db;
                    }
                    // The application context is passed, so the singleton does not hold on to an
                    // activity or another short-lived context.
                    RoomDatabase database = androidx.room.Room.databaseBuilder(
                            context.getApplicationContext(),
                            ZDGCDatabase.class,
                            GC_DATABASE_NAME
                    ).build();
                    Intrinsics.checkNotNullExpressionValue(database, "databaseBuilder(\n                    context.applicationContext,\n                    ZDGCDatabase::class.java,\n                    GC_DATABASE_NAME\n                ).build()");
                    db = (ZDGCDatabase) database;
                    instance = db;
                }
            }
            return db;
        }
    }
}
