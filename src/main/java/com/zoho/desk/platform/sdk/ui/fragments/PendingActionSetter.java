/*
 * A deferred action that, when invoked, stores the captured action as the fragment's
 * pendingAction; it does not run the action.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import com.zoho.desk.platform.proto.ZPlatformUIProto;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PendingActionSetter extends Lambda<Unit> implements Function0<Unit> {
    public final ZPlatformUIProto.ZPAction $action;
    public final BaseScreenFragment $fragment;

    public PendingActionSetter(BaseScreenFragment baseScreenFragment, ZPlatformUIProto.ZPAction zPAction) {
        super(0);
        this.$fragment = baseScreenFragment;
        this.$action = zPAction;
    }

    @Override
    public Unit invoke() {
        BaseScreenFragment baseScreenFragment = this.$fragment;
        // The assignment is unconditional, so when several setters share one fragment, the last
        // one invoked wins.
        baseScreenFragment.pendingAction = this.$action;
        return Unit.INSTANCE;
    }
}
