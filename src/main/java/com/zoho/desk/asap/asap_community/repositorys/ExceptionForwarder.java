/*
 * A one-argument Kotlin function that casts its argument to ZDPortalException, passes it to the
 * wrapped onError and returns Unit.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.zoho.desk.asap.api.ZDPortalException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ExceptionForwarder extends Lambda implements Function1 {
    public final Function1<ZDPortalException, Unit> onError;

    public ExceptionForwarder(Function1<? super ZDPortalException, Unit> onError) {
        super(1);
        this.onError = (Function1<ZDPortalException, Unit>) onError;
    }

    @Override
    public Object invoke(Object arg) {
        // An argument of any other type fails here with a ClassCastException.
        ZDPortalException it = (ZDPortalException) arg;
        onError.invoke(it);
        return Unit.INSTANCE;
    }
}
