/*
 * Runs a prepared zd_gc_sessions query and maps its first row to a ChatSession, returning null
 * when no row matches. SessionRepository.observeSessionByAppId binds the statement and hands it,
 * with this callable and the table name, to RxRoomFlowable.createFlowable. The statement is
 * released only in finalize, so it stays bound for every call made before the callable is
 * collected.
 */
package com.zoho.desk.asap.livechat.database;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

@SuppressWarnings("ALL")
public class SessionLookupCallable implements Callable<ChatSession> {
   public final RoomSQLiteQuery statement;

   public final SessionDaoImpl dao;

   public SessionLookupCallable(final SessionDaoImpl dao, final RoomSQLiteQuery statement) {
      this.dao = dao;
      this.statement = statement;
   }

   @Override
   public void finalize() {
      statement.release();
   }

   @Override
   public ChatSession call() throws Exception {
      final ChatSession _result;
      // DBUtil.query runs the statement against dao.__db with no cancellation signal. The cursor
      // is closed in the finally block even when mapping throws.
      final Cursor _cursor = androidx.room.util.DBUtil.query(dao.__db, statement, false, null);
      try {
         // Columns are looked up by name, so the column order of SELECT * does not matter. A
         // column missing from the table makes the lookup throw before any row is read.
         final int _cursorIndexOfSessionId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
         final int _cursorIndexOfIsInitiated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isInitiated");
         final int _cursorIndexOfScopeId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "scopeId");
         final int _cursorIndexOfAppId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
         final int _cursorIndexOfWmsId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wmsId");
         final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
         // Only the first row is read, and the query's LIMIT 1 makes it the only one. An empty
         // result gives null rather than an exception.
         if (_cursor.moveToFirst()) {
            final ChatSession _tmpChatSession;
            _tmpChatSession = new ChatSession();
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
               _tmpChatSession.sessionId = null;
            } else {
               _tmpChatSession.sessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            final int _tmp;
            // isInitiated is stored as an integer. Any nonzero value, for example 1, maps to true,
            // and 0 maps to false.
            _tmp = _cursor.getInt(_cursorIndexOfIsInitiated);
            _tmpChatSession.isInitiated = _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfScopeId)) {
               _tmpChatSession.scopeId = null;
            } else {
               _tmpChatSession.scopeId = _cursor.getString(_cursorIndexOfScopeId);
            }
            if (_cursor.isNull(_cursorIndexOfAppId)) {
               _tmpChatSession.appId = null;
            } else {
               _tmpChatSession.appId = _cursor.getString(_cursorIndexOfAppId);
            }
            if (_cursor.isNull(_cursorIndexOfWmsId)) {
               _tmpChatSession.wmsId = null;
            } else {
               _tmpChatSession.wmsId = _cursor.getString(_cursorIndexOfWmsId);
            }
            if (_cursor.isNull(_cursorIndexOfType)) {
               _tmpChatSession.type = null;
            } else {
               _tmpChatSession.type = _cursor.getString(_cursorIndexOfType);
            }
            _result = _tmpChatSession;
         } else {
            _result = null;
         }
      } finally {
         _cursor.close();
      }
      return _result;
   }
}
