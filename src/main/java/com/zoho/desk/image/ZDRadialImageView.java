/*
 * An image view that can clip its drawing to a rounded rectangle covering the whole view, using a
 * nullable corner radius set from code.
 */
package com.zoho.desk.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import f.c.a.c.t.f_2;

public class ZDRadialImageView extends AppCompatImageView {

    /**
     * When this is null, or is not accepted by the positive check in onDraw, the view draws
     * without clipping.
     */
    public Float radius;

    public ZDRadialImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public final Float getRadius() {
        return radius;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // Clip the drawing to a rounded rectangle only when a positive radius is set
        Number radius = this.radius;
        // Any radius that fails this check is set to null, so only a positive value reaches the
        // clipping branch.
        if (!(f_2.floatOrZero(radius).floatValue() > 0)) {
            radius = null;
        }
        if (radius != null) {
            final float floatValue = radius.floatValue();
            final Path path = new Path();
            // Uses the same radius on both axes. The rectangle is rebuilt from the current width
            // and height on every draw, so size changes need no extra handling.
            path.addRoundRect(new RectF(0.0f, 0.0f, this.getWidth(), this.getHeight()), floatValue, floatValue, Path.Direction.CW);
            canvas.clipPath(path);
        }
        // Because the clip path is set before this call, the image content is drawn within the
        // rounded bounds.
        super.onDraw(canvas);
    }
    public final void setRadius(Float radius) {
        this.radius = radius;
    }
}
