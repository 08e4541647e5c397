/*
 * Provides a shared no-op failure callback. Invoking INSTANCE with any ZDPortalException,
 * including null, does nothing and returns Unit, so callers use it when an error should be dropped
 * without any reaction.
 */
package com.zoho.desk.asap.asap_tickets.databinders;

import com.zoho.desk.asap.api.ZDPortalException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IgnoreExceptionHandler extends Lambda<Unit> implements Function1<ZDPortalException, Unit> {
    public static final IgnoreExceptionHandler INSTANCE;
    
    static {
        INSTANCE = new IgnoreExceptionHandler();
    }
    
    public IgnoreExceptionHandler() {
        super(1);
    }
    
    @Override
    public Unit invoke(final ZDPortalException it) {
        return Unit.INSTANCE;
    }
}
