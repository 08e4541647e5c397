/*
 * Runs two no-argument actions in sequence, the first before the second; if the first throws, the
 * second does not run.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChainedAction extends Lambda<Unit> implements Function0<Unit> {
    public final Function0<Unit> $first;
    public final Function0<Unit> $second;

    public ChainedAction(Function0<Unit> first, Function0<Unit> second) {
        super(0);
        this.$first = first;
        this.$second = second;
    }

    @Override
    public Unit invoke() {
        // The order is fixed: first, then second, and neither is skipped or null-checked here.
        this.$first.invoke();
        this.$second.invoke();
        return Unit.INSTANCE;
    }
}
