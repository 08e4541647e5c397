package com.zoho.desk.platform.sdk.ui.animation;

import i.n_2;
import i.s.c.k_2;

/**
 * Shared action that does nothing, returned when there is nothing to clean up.
 */
public final class NoOpAction extends k_2 implements i.s.b.a {

    public static final NoOpAction INSTANCE = new NoOpAction();

    public NoOpAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        return n_2.a;
    }
}
