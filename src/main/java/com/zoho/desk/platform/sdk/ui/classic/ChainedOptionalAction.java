/*
 * No-argument action that runs $before and then, if present, $after, returning Unit.
 */
package com.zoho.desk.platform.sdk.ui.classic;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChainedOptionalAction extends Lambda implements Function0 {
    public final Function0<Unit> $before;
    public final Function0<Unit> $after;

    public ChainedOptionalAction(Function0<Unit> before, Function0<Unit> after) {
        super(0);
        this.$before = before;
        this.$after = after;
    }

    @Override
    public Object invoke() {
        this.$before.invoke();
        // Only $after may be null; $before is invoked without any check.
        if (this.$after != null) {
            this.$after.invoke();
        }
        return Unit.INSTANCE;
    }
}
