/*
 * Builds ChatViewModel instances for the AndroidX ViewModelProvider, handing each one the app id,
 * the two integ values and both local data sources that were given to the constructor. The
 * provider calls create with the requested class. Only a class that ChatViewModel can be assigned
 * to is served; any other class throws IllegalArgumentException.
 */
package com.zoho.desk.asap.livechat;

import com.zoho.desk.asap.livechat.database.SessionRepository;
import com.zoho.desk.conversation.database.ZDChatLocalDataSource;

import androidx.lifecycle.ViewModelProvider;

public final class ChatViewModelFactory implements ViewModelProvider.Factory {

    public final String appId;
    public final String integOrgId;
    public final String integOrgType;
    public final SessionRepository localDataSource;
    public final ZDChatLocalDataSource chatLocalDataSource;

    /**
     * Every argument is checked for null before any field is set, so a factory with a null field
     * is never constructed.
     */
    public ChatViewModelFactory(String appId, String integOrgId, String integOrgType, SessionRepository localDataSource, ZDChatLocalDataSource chatLocalDataSource) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appId, "appId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(integOrgId, "integOrgId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(integOrgType, "integOrgType");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(localDataSource, "localDataSource");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(chatLocalDataSource, "chatZDChatLocalDataSource");

        this.appId = appId;
        this.integOrgId = integOrgId;
        this.integOrgType = integOrgType;
        this.localDataSource = localDataSource;
        this.chatLocalDataSource = chatLocalDataSource;
    }

    @Override
    public <T extends androidx.lifecycle.ViewModel> T create(Class<T> modelClass) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // isAssignableFrom accepts ChatViewModel itself or any supertype of it, such as ViewModel.
        // A subclass of ChatViewModel is rejected and falls through to the exception.
        if (modelClass.isAssignableFrom(ChatViewModel.class)) {
            return (T) new ChatViewModel(this.appId, this.integOrgId, this.integOrgType, this.localDataSource, this.chatLocalDataSource);
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
