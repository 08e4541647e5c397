/*
 * Copies each emitted message list into a new ArrayList and sets it as the view model's messages.
 */
package com.zoho.desk.conversation.chatwindow;

import java.util.ArrayList;
import java.util.List;

public class MessageListConsumer implements io.reactivex.functions.Consumer {

   public final ChatViewModel viewModel;

    public MessageListConsumer(ChatViewModel chatViewModel) {
        this.viewModel = chatViewModel;
    }

    @Override
    public void accept(Object o) throws Exception {
        List messageModelList = (List) o;
        // setValue needs the main thread, which ChatViewModel's subscription observes on.
        viewModel.messages.setValue(new ArrayList<>(messageModelList));
    }
}
