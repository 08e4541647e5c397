package com.zoho.desk.platform.sdk.ui.viewmodel;

import androidx.lifecycle.ViewModelProvider;

/**
 * The factory the platform's screens and activity hand to their view-model lookups: each requested
 * view model is made through its no-argument constructor.
 */
public final class DialogViewModelImpl extends ViewModelProvider.NewInstanceFactory {
}
