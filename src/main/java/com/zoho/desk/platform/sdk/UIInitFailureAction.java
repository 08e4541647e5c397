/*
 * Failure step, used through one shared instance, that aborts by throwing a checked Exception from
 * invoke.
 */
package com.zoho.desk.platform.sdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UIInitFailureAction extends Lambda<Unit> implements Function0<Unit> {

    @Override
    public Unit invoke() {
        throw sneakyThrow(new Exception("UI Initialization Failed"));
    }

    public UIInitFailureAction() {
        super(0);
    }

    public static final UIInitFailureAction INSTANCE = new UIInitFailureAction();

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
