/*
 * A RippleDrawable that has no content layer and whose ripple is clipped to a mask drawable, which
 * it keeps so callers can read it back.
 */
package com.zoho.desk.platform.sdk.ui.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;

public final class MaskedRippleDrawable extends RippleDrawable {

    public Drawable mask;

    public MaskedRippleDrawable(ColorStateList color, Drawable mask, Drawable drawable) {
        // The content is passed as null, so only the ripple and mask are drawn.
        super(color, mask, null);
        this.mask = mask;
    }

    public final Drawable getMask() {
        return this.mask;
    }
}
