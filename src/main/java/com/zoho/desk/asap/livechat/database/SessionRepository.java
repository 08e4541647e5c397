package com.zoho.desk.asap.livechat.database;

import e.u.p;
import e.u.r;

import i.s.c.j_2;

/**
 * Works only when dao is a SessionDaoImpl. Each method casts it, and any other subclass fails the
 * cast.
 */
public final class SessionRepository implements SessionDao {

    public SessionDaoBase dao;

    public SessionRepository(SessionDaoBase sessionDao) {
        j_2.f(sessionDao, "sessionDao");
        this.dao = sessionDao;
    }

    @Override
    public void insert(ChatSession session) {
        j_2.f(session, "session");
        SessionDaoImpl sessionDao = (SessionDaoImpl) this.dao;
        sessionDao.__db.assertNotSuspendingTransaction();
        sessionDao.__db.beginTransaction();
        // endTransaction runs in finally, so a failed insert is not committed.
        try {
            sessionDao.__insertionAdapterOfChatSession.f(session);
            sessionDao.__db.setTransactionSuccessful();
        } finally {
            sessionDao.__db.endTransaction();
        }
    }

    @Override
    public g.a.c<ChatSession> observeSessionByAppId(String appId) {
        j_2.f(appId, "appId");
        SessionDaoImpl sessionDao = (SessionDaoImpl) this.dao;
        // Because of LIMIT 1, only one session is returned when several share an appId.
        p statement = p.q("SELECT * FROM zd_gc_sessions WHERE appId=? LIMIT 1", 1);
        statement.bindString(1, appId);
        return r.a(sessionDao.__db, false, new String[]{"zd_gc_sessions"}, new SessionLookupCallable(sessionDao, statement));
    }

    @Override
    public g.a.g_2<ChatSession> getSessionByAppId(String appId) {
        j_2.f(appId, "appId");
        SessionDaoImpl sessionDao = (SessionDaoImpl) this.dao;
        p statement = p.q("SELECT * FROM zd_gc_sessions WHERE appId=? LIMIT 1", 1);
        // Position 1 is the query's only placeholder.
        statement.bindString(1, appId);
        SessionLookupSingleCallable callable = new SessionLookupSingleCallable(sessionDao, statement);
        g.a.s.b.a.a(callable, "callable is null");
        return new g.a.s.e.c.c<>(callable);
    }
}
