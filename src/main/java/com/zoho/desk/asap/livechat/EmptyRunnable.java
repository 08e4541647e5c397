package com.zoho.desk.asap.livechat;

import g.a.r.a;

/**
 * Stateless no-op. Reuse instance, since the constructor is private.
 */
public final class EmptyRunnable implements a {

    public static final EmptyRunnable instance = new EmptyRunnable();

    private EmptyRunnable() {
    }

    @Override
    public final void run() {
        /* No implementation required*/
    }
}
