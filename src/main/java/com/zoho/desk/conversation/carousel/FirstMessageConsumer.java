/*
 * Publishes the first message of a loaded list to the view model's message LiveData. An empty list
 * leaves the current value as it was, and setValue relies on being called on the main thread.
 */
package com.zoho.desk.conversation.carousel;

import com.zoho.desk.conversation.pojo.ZDMessage;

import java.util.List;

public class FirstMessageConsumer implements io.reactivex.functions.Consumer {

    public final CarouselViewModel viewModel;

    public FirstMessageConsumer(final CarouselViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Object obj) throws Exception {
        List<ZDMessage> messages = (List<ZDMessage>) obj;
        if (!messages.isEmpty())
            this.viewModel.message.setValue(messages.get(0));
    }
}
