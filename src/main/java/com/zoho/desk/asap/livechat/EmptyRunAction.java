/*
 * Shared RxJava action whose run does nothing; the private constructor leaves one instance.
 */
package com.zoho.desk.asap.livechat;

import io.reactivex.functions.Action;

public final class EmptyRunAction implements Action {
    public static final EmptyRunAction INSTANCE = new EmptyRunAction();

    private EmptyRunAction() {}

    @Override
    public final void run() {
        // no op
    }
}
