/*
 * Acts as an RxJava error consumer. It casts the received value to Throwable and drops it.
 */
package com.zoho.desk.asap.livechat.util;

import io.reactivex.functions.Consumer;

public class ErrorLogConsumer implements Consumer {

    // The error is ignored.
    @Override
    public void accept(Object throwable) throws Exception {
        Throwable e = (Throwable) throwable;
    }
}
