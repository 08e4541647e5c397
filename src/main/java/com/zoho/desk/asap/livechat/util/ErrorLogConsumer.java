package com.zoho.desk.asap.livechat.util;

import g.a.r.c;

public class ErrorLogConsumer implements c {

    // The error is ignored.
    @Override
    public void d(Object throwable) throws Exception {
        // The cast throws ClassCastException if the value is not a Throwable.
        Throwable e = (Throwable) throwable;
    }
}
