/*
 * A shared zero-argument producer that returns a new DialogViewModelImpl on each call;
 * SdkUtils.viewModels falls back to it when no factory producer is given and casts the result to
 * ViewModelProvider.Factory.
 */
package com.zoho.desk.platform.sdk.util;

import com.zoho.desk.platform.sdk.ui.viewmodel.DialogViewModelImpl;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NewViewModelProducer extends Lambda implements Function0 {
    public static final NewViewModelProducer INSTANCE = new NewViewModelProducer();

    public NewViewModelProducer() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new DialogViewModelImpl();
    }
}
