/*
 * An RxJava error consumer that discards every throwable, shared through the single INSTANCE
 * because it holds no state.
 */
package com.zoho.desk.asap.asap_community.repositorys;
import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer implements Consumer<Throwable> {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    private IgnoreErrorConsumer() {
    }

    @Override
    public void accept(Throwable throwable) {
        // Errors are ignored.
    }
}
