/*
 * The reload hook given to the list data bridge in bind. When the bridge invokes it, the view
 * refetches its full unfiltered suggestion list into the adapter.
 */
package com.zoho.desk.platform.sdk.ui.classic.autocomplete;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReloadCallback extends Lambda<Unit> implements Function0<Unit> {
    public final AutocompleteView component;

    public ReloadCallback(AutocompleteView component) {
        super(0);
        this.component = component;
    }

    @Override
    public Unit invoke() {
        AutocompleteView.loadData$default(component, null, 1);
        return Unit.INSTANCE;
    }
}
