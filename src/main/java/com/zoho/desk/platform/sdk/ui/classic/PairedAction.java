/*
 * No-argument action that runs $first and then $second, returning Unit; if $first throws, $second
 * does not run.
 */
package com.zoho.desk.platform.sdk.ui.classic;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PairedAction extends Lambda implements Function0 {
    public final Function0<Unit> $first;
    public final Function0<Unit> $second;

    public PairedAction(Function0<Unit> first, Function0<Unit> second) {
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
