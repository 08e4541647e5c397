/*
 * Kotlin zero-argument function used as the initializer of LoginHelper.instanceLazy; invoking it
 * returns the LoginHelper held in InstanceHolder, so the lazy value and getInstance give one
 * shared object.
 */
package com.zoho.desk.asap.asapdemo.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InstanceInitializer extends Lambda implements Function0 {
    public static final InstanceInitializer instance = new InstanceInitializer();

    @Override
    public Object invoke() {
        LoginHelper.InstanceHolder holder = LoginHelper.InstanceHolder.placeholder;
        return LoginHelper.InstanceHolder.instance;
    }

    public InstanceInitializer() {
        super(0);
    }
}
