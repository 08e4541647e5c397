package com.zoho.desk.asap.livechat;

import com.zoho.desk.asap.livechat.database.SessionRepository;
import com.zoho.desk.conversation.database.ZDChatLocalDataSource;

import e.q.c0;

/**
 * Builds ChatViewModel from the ids and data sources given here. It makes no other view model.
 */
public final class ChatViewModelFactory implements c0 {

    public final String appId;
    public final String integOrgId;
    public final String integOrgType;
    public final SessionRepository localDataSource;
    public final ZDChatLocalDataSource chatLocalDataSource;

    public ChatViewModelFactory(String appId, String integOrgId, String integOrgType, SessionRepository localDataSource, ZDChatLocalDataSource chatLocalDataSource) {
        i.s.c.j_2.f(appId, "appId");
        i.s.c.j_2.f(integOrgId, "integOrgId");
        i.s.c.j_2.f(integOrgType, "integOrgType");
        i.s.c.j_2.f(localDataSource, "localDataSource");
        i.s.c.j_2.f(chatLocalDataSource, "chatZDChatLocalDataSource");

        this.appId = appId;
        this.integOrgId = integOrgId;
        this.integOrgType = integOrgType;
        this.localDataSource = localDataSource;
        this.chatLocalDataSource = chatLocalDataSource;
    }

    @Override
    public <T extends e.q.z> T create(Class<T> modelClass) {
        i.s.c.j_2.f(modelClass, "modelClass");
        // isAssignableFrom also accepts any supertype of ChatViewModel, which then still gets a
        // ChatViewModel.
        if (modelClass.isAssignableFrom(ChatViewModel.class)) {
            return (T) new ChatViewModel(this.appId, this.integOrgId, this.integOrgType, this.localDataSource, this.chatLocalDataSource);
        } else {
            // Any other class fails at creation rather than returning null.
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
