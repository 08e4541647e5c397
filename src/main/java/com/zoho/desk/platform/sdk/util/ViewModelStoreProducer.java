/*
 * Supplies a ViewModelStore lazily: each invoke calls the owner producer and returns that owner's
 * store, so the owner is looked up when invoke runs, not when this is constructed.
 */
package com.zoho.desk.platform.sdk.util;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProducer extends Lambda implements Function0 {
    public final Function0<ViewModelStoreOwner> ownerProducer;

    public ViewModelStoreProducer(Function0<? extends ViewModelStoreOwner> ownerProducer) {
        super(0);
        this.ownerProducer = (Function0<ViewModelStoreOwner>) ownerProducer;
    }

    @Override
    public Object invoke() {
        ViewModelStore viewModelStore = this.ownerProducer.invoke().getViewModelStore();
        return viewModelStore;
    }
}
