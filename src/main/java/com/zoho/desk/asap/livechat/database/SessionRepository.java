/*
 * Implements SessionDao on top of a SessionDaoImpl. Inserts go through its insertion adapter
 * inside a transaction, and both lookups bind the app id into the same LIMIT 1 query on
 * zd_gc_sessions. observeSessionByAppId returns a Flowable built by RxRoomFlowable for that table.
 * getSessionByAppId returns a Maybe that runs the query on each subscription.
 */
package com.zoho.desk.asap.livechat.database;

import androidx.room.RoomSQLiteQuery;
import com.zoho.desk.conversation.database.RxRoomFlowable;

import kotlin.jvm.internal.Intrinsics;

public final class SessionRepository implements SessionDao {

    public SessionDaoBase dao;

    public SessionRepository(SessionDaoBase sessionDao) {
        Intrinsics.checkNotNullParameter(sessionDao, "sessionDao");
        this.dao = sessionDao;
    }

    @Override
    public void insert(ChatSession session) {
        Intrinsics.checkNotNullParameter(session, "session");
        // The stored SessionDaoBase must be a SessionDaoImpl; any other subclass makes this cast
        // throw ClassCastException.
        SessionDaoImpl sessionDao = (SessionDaoImpl) this.dao;
        // The finally block always ends the transaction. If the insert throws before
        // setTransactionSuccessful, the transaction ends without being marked successful, so the
        // row is not committed.
        sessionDao.__db.assertNotSuspendingTransaction();
        sessionDao.__db.beginTransaction();
        try {
            sessionDao.__insertionAdapterOfChatSession.insert(session);
            sessionDao.__db.setTransactionSuccessful();
        } finally {
            sessionDao.__db.endTransaction();
        }
    }

    @Override
    public io.reactivex.Flowable<ChatSession> observeSessionByAppId(String appId) {
        Intrinsics.checkNotNullParameter(appId, "appId");
        SessionDaoImpl sessionDao = (SessionDaoImpl) this.dao;
        // A fresh statement is acquired on each call, with appId bound as parameter 1; the
        // callable that receives it is responsible for releasing it.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM zd_gc_sessions WHERE appId=? LIMIT 1", 1);
        statement.bindString(1, appId);
        return RxRoomFlowable.createFlowable(sessionDao.__db, false, new String[]{"zd_gc_sessions"}, new SessionLookupCallable(sessionDao, statement));
    }

    @Override
    public io.reactivex.Maybe<ChatSession> getSessionByAppId(String appId) {
        Intrinsics.checkNotNullParameter(appId, "appId");
        SessionDaoImpl sessionDao = (SessionDaoImpl) this.dao;
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM zd_gc_sessions WHERE appId=? LIMIT 1", 1);
        statement.bindString(1, appId);
        SessionLookupSingleCallable callable = new SessionLookupSingleCallable(sessionDao, statement);
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(callable, "callable is null");
        return io.reactivex.Maybe.fromCallable(callable);
    }
}
