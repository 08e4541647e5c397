/*
 * Holds the Room database and a prepared insertion adapter that writes ChatSession objects into
 * zd_gc_sessions. SessionRepository reaches both public fields directly: it wraps inserts in a
 * transaction and builds its own queries against __db.
 */
package com.zoho.desk.asap.livechat.database;

import androidx.room.RoomDatabase;

import androidx.room.EntityInsertionAdapter;

@SuppressWarnings("ALL")
public final class SessionDaoImpl extends SessionDaoBase {
   public final RoomDatabase __db;

   public final EntityInsertionAdapter<ChatSession> __insertionAdapterOfChatSession;


   public SessionDaoImpl(final RoomDatabase database) {
      this.__db = database;
      // INSERT OR REPLACE means that a row with the same sessionId, the primary key, is
      // overwritten rather than rejected.
      this.__insertionAdapterOfChatSession = new EntityInsertionAdapter<ChatSession>(database) {
         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `zd_gc_sessions` (`sessionId`,`isInitiated`,`scopeId`,`appId`,`wmsId`,`type`) VALUES (?,?,?,?,?,?)";
         }

         @Override
         public void bind(final androidx.sqlite.db.SupportSQLiteStatement stmt, final ChatSession value) {
            // Placeholders are 1-based and follow the column order of createQuery. Null strings
            // are bound as SQL NULL, and isInitiated is stored as 1 or 0. A null sessionId binds
            // NULL, which the NOT NULL primary-key column refuses.
            if (value.sessionId == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.sessionId);
            }
            final int _tmp = value.isInitiated ? 1 : 0;
            stmt.bindLong(2, _tmp);
            if (value.scopeId == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.scopeId);
            }
            if (value.appId == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.appId);
            }
            if (value.wmsId == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindString(5, value.wmsId);
            }
            if (value.type == null) {
               stmt.bindNull(6);
            } else {
               stmt.bindString(6, value.type);
            }
         }
      };
   }
}
