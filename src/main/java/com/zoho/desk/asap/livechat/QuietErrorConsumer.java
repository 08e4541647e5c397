/*
 * One shared RxJava consumer of throwables whose accept returns at once, leaving each error
 * unreported.
 */
package com.zoho.desk.asap.livechat;

import io.reactivex.functions.Consumer;

public final class QuietErrorConsumer implements Consumer<Throwable> {
    public static final QuietErrorConsumer INSTANCE = new QuietErrorConsumer();

    private QuietErrorConsumer() {}

    @Override
    public final void accept(Throwable t) {
        // no op
    }
}
