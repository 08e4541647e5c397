/*
 * Builds view models for a ViewModelProvider from the data source and, for ChatViewModel, the chat
 * and session ids held in its public fields. create checks ChatViewModel before CarouselViewModel
 * and throws IllegalArgumentException for any other class.
 */
package com.zoho.desk.conversation.chatwindow;

import com.zoho.desk.conversation.carousel.CarouselViewModel;
import com.zoho.desk.conversation.database.ZDChatLocalDataSource;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModel;

public class ChatViewModelFactory implements ViewModelProvider.Factory {

    public ZDChatLocalDataSource dataSource;
    public String chatId, chatSessionId;

    public ChatViewModelFactory(ZDChatLocalDataSource dataSource, String chatId, String chatSessionId) {
        this.dataSource = dataSource;
        this.chatId = chatId;
        this.chatSessionId = chatSessionId;
    }

    /**
     * chatId and chatSessionId stay null, so create passes null ids to any ChatViewModel it
     * builds.
     */
    public ChatViewModelFactory(ZDChatLocalDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * All fields stay null, and create passes null for the data source as well as the ids.
     */
    public ChatViewModelFactory() {

    }

    /**
     * isAssignableFrom also matches supertypes. For example, create(ViewModel.class) returns a
     * ChatViewModel because that check comes first.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if(modelClass.isAssignableFrom(ChatViewModel.class)) {
            return (T) new ChatViewModel(dataSource, chatId, chatSessionId);
        }
        if(modelClass.isAssignableFrom(CarouselViewModel.class)) {
            return (T) new CarouselViewModel(dataSource);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
