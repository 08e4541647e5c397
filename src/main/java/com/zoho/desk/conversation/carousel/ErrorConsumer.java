package com.zoho.desk.conversation.carousel;

/**
 * The failure path paired with FirstMessageConsumer for the message lookup.
 */
public class ErrorConsumer implements io.reactivex.functions.Consumer {

    public ErrorConsumer(final CarouselViewModel viewModel) {
    }

    // errors while loading the message are ignored
    @Override
    public void accept(Object obj) throws Exception {
        Throwable e = (Throwable) obj;
    }
}
