/*
 * Forwards a view-data object, together with the label and item captured at construction, to the
 * autocomplete view's bind method, and returns Unit as a one-argument function.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.autocomplete.AutocompleteView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AutocompleteBindAction extends Lambda implements Function1 {
    public final AutocompleteView $autocomplete;
    public final ZPlatformUIProto.ZPItem $item;
    public final String $label;

    public AutocompleteBindAction(AutocompleteView autocompleteView, String label, ZPlatformUIProto.ZPItem zPItem) {
        super(1);
        this.$autocomplete = autocompleteView;
        this.$label = label;
        this.$item = zPItem;
    }

    @Override
    public Object invoke(Object obj) {
        // The cast accepts null, but any argument other than a ZPlatformViewData throws
        // ClassCastException before bind is reached.
        this.$autocomplete.bind((ZPlatformViewData) obj, this.$label, this.$item);
        return Unit.INSTANCE;
    }
}
