/*
 * Single-instance RxJava action whose run method does nothing at all.
 */
package com.zoho.desk.asap.livechat;

import io.reactivex.functions.Action;

public final class NoOpAction implements Action {
    public static final NoOpAction INSTANCE = new NoOpAction();

    private NoOpAction() {}

    @Override
    public final void run() {
        // no op
    }
}
