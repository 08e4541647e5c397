/*
 * Supplies a shared no-op RxJava Action through its one static instance; the private constructor
 * stops other copies.
 */
package com.zoho.desk.asap.livechat;

import io.reactivex.functions.Action;

public final class EmptyRunnable implements Action {

    public static final EmptyRunnable instance = new EmptyRunnable();

    private EmptyRunnable() {
    }

    @Override
    public final void run() {
        /* No implementation required*/
    }
}
