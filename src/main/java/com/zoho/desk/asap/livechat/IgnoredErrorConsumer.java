/*
 * Single-instance RxJava consumer that accepts any throwable and does nothing with it, swallowing
 * the error.
 */
package com.zoho.desk.asap.livechat;

import io.reactivex.functions.Consumer;

public final class IgnoredErrorConsumer implements Consumer<Throwable> {
    public static final IgnoredErrorConsumer INSTANCE = new IgnoredErrorConsumer();

    private IgnoredErrorConsumer() {}

    @Override
    public final void accept(Throwable t) {
        // no op
    }
}
