/*
 * Composes two no-argument actions into one that invokes $first, then $second, and returns Unit;
 * an exception from $first propagates and skips $second.
 */
package com.zoho.desk.platform.sdk.ui.classic;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SequenceAction extends Lambda implements Function0 {
    public final Function0<Unit> $first;
    public final Function0<Unit> $second;

    public SequenceAction(Function0<Unit> first, Function0<Unit> second) {
        super(0);
        this.$first = first;
        this.$second = second;
    }

    @Override
    public Object invoke() {
        this.$first.invoke();
        this.$second.invoke();
        return Unit.INSTANCE;
    }
}
