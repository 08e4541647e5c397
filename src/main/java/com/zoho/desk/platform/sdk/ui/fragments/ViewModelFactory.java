/*
 * A shared no-argument factory that creates a new DialogViewModelImpl on each call. DialogFragment
 * passes INSTANCE to SdkUtils.viewModels.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import com.zoho.desk.platform.sdk.ui.viewmodel.DialogViewModelImpl;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactory extends Lambda<DialogViewModelImpl> implements Function0<DialogViewModelImpl> {

    public static final ViewModelFactory INSTANCE = new ViewModelFactory();

    public ViewModelFactory() {
        super(0);
    }

    @Override
    public DialogViewModelImpl invoke() {
        return new DialogViewModelImpl();
    }
}
