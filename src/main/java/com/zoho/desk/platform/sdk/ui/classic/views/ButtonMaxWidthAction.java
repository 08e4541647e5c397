/*
 * One-argument function that applies the integer it receives as the button's maximum width in
 * pixels.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import android.widget.Button;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ButtonMaxWidthAction extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final Button button;

    public ButtonMaxWidthAction(Button button) {
        super(1);
        this.button = button;
    }

    @Override
    public Unit invoke(Integer maxWidth) {
        // A null argument throws NullPointerException when it is unboxed.
        button.setMaxWidth(maxWidth.intValue());
        return Unit.INSTANCE;
    }
}
