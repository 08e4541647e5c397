/*
 * RxJava error consumer reached through its single static instance; every throwable passed to it
 * is dropped.
 */
package com.zoho.desk.asap.livechat;

import io.reactivex.functions.Consumer;

public final class NullErrorConsumer implements Consumer<Throwable> {
    public static final NullErrorConsumer INSTANCE = new NullErrorConsumer();

    private NullErrorConsumer() {}

    @Override
    public final void accept(Throwable t) {
        // no op
    }
}
