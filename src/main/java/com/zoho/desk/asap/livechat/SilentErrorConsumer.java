/*
 * Single shared RxJava error consumer; accept ignores the throwable, so errors routed here vanish
 * quietly.
 */
package com.zoho.desk.asap.livechat;

import io.reactivex.functions.Consumer;

public final class SilentErrorConsumer implements Consumer<Throwable> {
    public static final SilentErrorConsumer INSTANCE = new SilentErrorConsumer();

    private SilentErrorConsumer() {}

    @Override
    public final void accept(Throwable t) {
        // no op
    }
}
