/*
 * A CoordinatorLayout behaviour that keeps start and end geometry, colours, text settings and
 * corner radii for one view that moves between two states. The two-view constructor reads tint
 * colours and rounded backgrounds from an expanded and a collapsed view. onDependentViewChanged
 * binds the first child it sees as the target view. updateView then places that view at the start
 * or end location, depending on state, and applies the expanded background. The interpolate
 * helpers and blendColor produce in-between values from a fraction. The location arrays and
 * offsets are shared fields that callers fill before updateView reads them.
 */
package com.zoho.desk.platform.sdk.ui.animation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.zoho.desk.platform.sdk.ui.classic.Padding;
import com.zoho.desk.platform.sdk.ui.util.MaskedRippleDrawable;

import androidx.core.widget.ImageViewCompat;

import f.c.a.c.t.f_2;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public final class ZPlatformCollapsingBehaviour extends CoordinatorLayout.Behavior<View> {
    public ImageView.ScaleType startScaleType;
    public ImageView.ScaleType endScaleType;
    public float startScale;
    public float endScale;
    public int startTextSize;
    public int endTextSize;
    public View view;
    /**
     * Subtracted from both the start and end y locations before the view is placed.
     */
    public float offsetY;
    /**
     * One-shot flag: the next updateEndPosition subtracts extraOffset from endY and then clears
     * this flag.
     */
    public boolean adjustForExtraOffset;
    public int extraOffset;
    public int startX;
    public int endX;
    public int startY;
    public int endY;
    public int startWidth;
    public int startHeight;
    public int endWidth;
    public int endHeight;
    public int startTextColor;
    public int startBackgroundColor;
    public int endBackgroundColor;
    public int startMaxLines;
    public int endMaxLines;
    public int endTextColor;
    /**
     * Chooses which position the update methods write to the view: 0 applies the start position
     * and 1 applies the end position. It starts at 1.
     */
    public int state = 1;
    public final Padding startPadding = new Padding(0, 0, 0, 0, 15);
    public final Padding endPadding = new Padding(0, 0, 0, 0, 15);
    /**
     * Each location array holds {x, y}. The arrays are final, so callers fill them in place.
     */
    public final int[] startLocation = new int[2];
    public final int[] endLocation = new int[2];
    public int startMode = 1;
    public int endMode = 1;
    public final kotlinx.coroutines.CoroutineScope scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain());
    public int collapsedTintColor;
    public int expandedTintColor;
    public float collapsedCornerRadius;
    /**
     * Stays null when the collapsed view has no rounded background and no rounded ripple mask.
     */
    public ZPlatformCornerRadii collapsedRadius;
    public app.image.RoundedGradientDrawable collapsedBackground;
    public float expandedCornerRadius;
    public ZPlatformCornerRadii expandedRadius;
    public app.image.RoundedGradientDrawable expandedBackground;

    /**
     * Tint colours stay 0 when a view is not an ImageView or has no image tint list.
     */
    public ZPlatformCollapsingBehaviour(View expandedView, View collapsedView) {
        this();
        ImageView collapsedImageView = collapsedView instanceof ImageView ? (ImageView) collapsedView : null;
        if (collapsedImageView != null) {
            ColorStateList tintList = ImageViewCompat.getImageTintList(collapsedImageView);
            if (tintList != null) {
                // Only the list's default colour is kept; per-state tint colours are dropped.
                collapsedTintColor = tintList.getDefaultColor();
            }
        }
        ImageView expandedImageView = expandedView instanceof ImageView ? (ImageView) expandedView : null;
        if (expandedImageView != null) {
            ColorStateList tintList = ImageViewCompat.getImageTintList(expandedImageView);
            if (tintList != null) {
                expandedTintColor = tintList.getDefaultColor();
            }
        }

        Drawable background = collapsedView.getBackground();
        app.image.RoundedGradientDrawable collapsedDrawable = background instanceof app.image.RoundedGradientDrawable ? (app.image.RoundedGradientDrawable) background : null;
        if (collapsedDrawable != null) {
            collapsedCornerRadius = collapsedDrawable.getCornerRadius();
            ZPlatformCornerRadii radius = collapsedRadius = ZPlatformCornerRadii.FACTORY.fromArray(collapsedDrawable.cornerRadii);
            // A uniform corner radius replaces empty per-corner radii.
            if (collapsedCornerRadius != 0.0F && radius.isZero()) {
                collapsedRadius = new ZPlatformCornerRadii(collapsedCornerRadius);
            }
        }
        if (collapsedDrawable == null) {
            // Fall back to the mask of a ripple background.
            Drawable background2 = collapsedView.getBackground();
            MaskedRippleDrawable maskedRippleDrawable = background2 instanceof MaskedRippleDrawable ? (MaskedRippleDrawable) background2 : null;
            Drawable mask = maskedRippleDrawable == null ? null : maskedRippleDrawable.getMask();
            collapsedDrawable = mask instanceof app.image.RoundedGradientDrawable ? (app.image.RoundedGradientDrawable) mask : null;
            if (collapsedDrawable != null) {
                collapsedCornerRadius = collapsedDrawable.getCornerRadius();
                ZPlatformCornerRadii radius = collapsedRadius = ZPlatformCornerRadii.FACTORY.fromArray(collapsedDrawable.cornerRadii);
                if (collapsedCornerRadius != 0.0F && radius.isZero()) {
                    collapsedRadius = new ZPlatformCornerRadii(collapsedCornerRadius);
                }
            }
        }
        // This is the view's own app.image.RoundedGradientDrawable background, else the mask of a MaskedRippleDrawable
        // background, else null.
        collapsedBackground = collapsedDrawable;

        // Mirrors the collapsed lookup: a direct rounded background first, then a ripple mask.
        Drawable background3 = expandedView.getBackground();
        app.image.RoundedGradientDrawable expandedDrawable = background3 instanceof app.image.RoundedGradientDrawable ? (app.image.RoundedGradientDrawable) background3 : null;
        if (expandedDrawable != null) {
            expandedCornerRadius = expandedDrawable.getCornerRadius();
            ZPlatformCornerRadii radius = expandedRadius = ZPlatformCornerRadii.FACTORY.fromArray(expandedDrawable.cornerRadii);
            if (expandedCornerRadius != 0.0F && radius.isZero()) {
                expandedRadius = new ZPlatformCornerRadii(expandedCornerRadius);
            }
        }
        if (expandedDrawable == null) {
            Drawable background4 = expandedView.getBackground();
            MaskedRippleDrawable maskedRippleDrawable2 = background4 instanceof MaskedRippleDrawable ? (MaskedRippleDrawable) background4 : null;
            Drawable mask2 = maskedRippleDrawable2 == null ? null : maskedRippleDrawable2.getMask();
            app.image.RoundedGradientDrawable maskDrawable = mask2 instanceof app.image.RoundedGradientDrawable ? (app.image.RoundedGradientDrawable) mask2 : null;
            if (maskDrawable != null) {
                expandedCornerRadius = maskDrawable.getCornerRadius();
                ZPlatformCornerRadii radius = expandedRadius = ZPlatformCornerRadii.FACTORY.fromArray(maskDrawable.cornerRadii);
                if (expandedCornerRadius != 0.0F && radius.isZero()) {
                    expandedRadius = new ZPlatformCornerRadii(expandedCornerRadius);
                }
                expandedDrawable = maskDrawable;
            }
        }
        expandedBackground = expandedDrawable;
    }

    // Interpolates only when the two values differ; the flag tells whether they did.
    public final Pair<Float, Boolean> interpolateChange(Float start, Float end, float fraction) {
        boolean changed = true;
        // same is true when both values are null or both hold equal floats. Example: start 10, end
        // 20, fraction 0.25 gives interpolate(10, 20, 0.25) = 17.5 with changed true. A null start
        // counts as 0, and two nulls give 0 with changed false.
        boolean same = start == null ? end == null : end != null && start.floatValue() == end.floatValue();
        float value = 0.0F;
        if (!same) {
            float from = start == null ? 0.0F : start;
            if (end != null) {
                value = end;
            }
            value = interpolate(from, value, fraction);
        } else {
            if (start != null) {
                value = start;
            }
            changed = false;
        }
        return new Pair<>(value, changed);
    }

    public ZPlatformCollapsingBehaviour() {}

    public ZPlatformCollapsingBehaviour(Context context, AttributeSet attributeSet) {
        this();
    }

    // Gives end at fraction 0 and start at fraction 1.
    public final float interpolate(float start, float end, float fraction) {
        // Example: start 10, end 20, fraction 0.25 gives 20 - 10 * 0.25 = 17.5. This runs the
        // opposite way to lerp.
        return end - (end - start) * fraction;
    }

    // Gives from at fraction 0 and to at fraction 1.
    public final float lerp(float from, float to, float fraction) {
        return from + (to - from) * fraction;
    }

    public final float lerpInt(int from, int to, float fraction) {
        return lerp((float) from, (float) to, fraction);
    }

    /**
     * Follows interpolate rather than lerp, so fraction 0 returns end.
     */
    public final float interpolateInt(int start, int end, float fraction) {
        return interpolate((float) start, (float) end, fraction);
    }

    /**
     * Positions are refreshed before the background and ellipsize are applied. Only the position
     * that matches state is written to the view.
     */
    public final void updateView() {
        updateStartPosition();
        updateEndPosition();
        View view1 = view;
        if (view1 != null) {
            // expandedBackground may be null, which removes the view's background.
            view1.setBackground(expandedBackground);
        }
        View view2 = view;
        TextView textView = view2 instanceof TextView ? (TextView) view2 : null;
        if (textView != null) {
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Each channel is blended on its own through interpolate, so fraction 0 gives endColor and
     * fraction 1 gives startColor. Example: red going from 0 to 200 at fraction 0.25 gives 200 -
     * 200 * 0.25 = 150. Each channel is truncated by the int cast.
     */
    public final int blendColor(int startColor, int endColor, float fraction) {
        int red = Color.red(startColor);
        int red1 = Color.red(endColor);
        int green = Color.green(startColor);
        int green1 = Color.green(endColor);
        int blue = Color.blue(startColor);
        int blue1 = Color.blue(endColor);
        int alpha = Color.alpha(startColor);
        int alpha1 = Color.alpha(endColor);
        int blendedRed = (int) interpolateInt(red, red1, fraction);
        int blendedGreen = (int) interpolateInt(green, green1, fraction);
        int blendedBlue = (int) interpolateInt(blue, blue1, fraction);
        return Color.argb((int) interpolateInt(alpha, alpha1, fraction), blendedRed, blendedGreen, blendedBlue);
    }

    public final void updateStartPosition() {
        int[] location = this.startLocation;
        startX = location[0];
        // The int cast truncates. Example: location y 300 with offsetY 24.5 gives startY 275.
        startY = (int) (location[1] - offsetY);
        // The view is moved to the start position only while state is 0; otherwise only the fields
        // change.
        if (state == 0) {
            View view1 = view;
            if (!Intrinsics.areEqual(view1 == null ? null : Float.valueOf(view1.getX()), startX)) {
                View view2 = view;
                if (view2 != null) {
                    view2.setX(startX);
                }
            }
            View view2 = view;
            if (!Intrinsics.areEqual(view2 == null ? null : Float.valueOf(view2.getY()), startY)) {
                View view3 = view;
                if (view3 != null) {
                    view3.setY(startY);
                }
            }
        }
    }

    public final void updateEndPosition() {
        int[] location = this.endLocation;
        endX = location[0];
        // Example: location y 400, extraOffset 56, offsetY 24 gives endY 320, and the flag is then
        // cleared.
        if (adjustForExtraOffset) {
            endY = (int) (location[1] - extraOffset - offsetY);
            adjustForExtraOffset = false;
        } else if (endY <= 0) {
            endY = (int) (location[1] - offsetY);
        }
        // The view is moved to the end position only while state is 1.
        if (state == 1) {
            View view1 = view;
            if (!Intrinsics.areEqual(view1 == null ? null : Float.valueOf(view1.getX()), endX)) {
                View view2 = view;
                if (view2 != null) {
                    view2.setX(endX);
                }
            }
            View view2 = view;
            if (!Intrinsics.areEqual(view2 == null ? null : Float.valueOf(view2.getY()), endY)) {
                View view3 = view;
                if (view3 != null) {
                    view3.setY(endY);
                }
            }
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Any ViewGroup sibling counts as a dependency, so onDependentViewChanged runs whenever
        // such a view changes.
        return dependency instanceof ViewGroup;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Only the first child reported is bound; later calls never replace it. Always returning
        // true tells CoordinatorLayout that the child may have been changed.
        if (view == null) {
            view = child;
        }
        return true;
    }
}
