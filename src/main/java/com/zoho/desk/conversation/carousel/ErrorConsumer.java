package com.zoho.desk.conversation.carousel;

/**
 * The failure path paired with FirstMessageConsumer for the message lookup.
 */
public class ErrorConsumer implements g.a.r.c {

    public ErrorConsumer(final CarouselViewModel viewModel) {
    }

    // errors while loading the message are ignored
    @Override
    public void d(Object obj) throws Exception {
        Throwable e = (Throwable) obj;
    }
}
