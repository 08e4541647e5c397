/*
 * Shared RxJava error consumer that ignores every throwable it receives; the private constructor
 * keeps it to one instance.
 */
package com.zoho.desk.asap.livechat;

import io.reactivex.functions.Consumer;

public final class DiscardErrorConsumer implements Consumer<Throwable> {
    public static final DiscardErrorConsumer INSTANCE = new DiscardErrorConsumer();

    private DiscardErrorConsumer() {}

    @Override
    public final void accept(Throwable t) {
        // discards the error
    }
}
