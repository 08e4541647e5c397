package com.zoho.desk.asap.asapdemo.util;

import i.s.c.k_2;

public final class InstanceInitializer extends k_2 implements i.s.b.a {
    public static final InstanceInitializer instance = new InstanceInitializer();

    /**
     * Every call returns the same LoginHelper held by InstanceHolder.
     */
    @Override
    public Object invoke() {
        LoginHelper.InstanceHolder holder = LoginHelper.InstanceHolder.placeholder;
        return LoginHelper.InstanceHolder.instance;
    }

    public InstanceInitializer() {
        super(0);
    }
}
