package com.zoho.desk.platform.sdk.ui.animation;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.image.PhotoFrame;
import app.image.RoundedGradientDrawable;
import app.util.result.ResultHelpers;
import app.util.view.ImageViewHelpers;

import com.zoho.desk.image.ZDRadialImageView;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that moves behaviour.targetView between its expanded and collapsed looks for one
 * scroll position. Each property is written only when its expanded and collapsed values differ,
 * and most writes are skipped when the view already holds the value, so repeated runs at the same
 * offset cause no extra invalidation.
 */
@DebugMetadata(c = "com.zoho.desk.platform.sdk.ui.animation.ZPlatformCollapsingBehaviour$animateViewPropertyChange$1", f = "ZPlatformCollapsingBehaviour.kt", l = {}, m = "invokeSuspend")
public final class PropertyChangeAnimation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ZPlatformCollapsingBehaviour behaviour;
    public final int scrollRange;
    public final int scrollOffset;

    public PropertyChangeAnimation(int scrollRange, int scrollOffset, ZPlatformCollapsingBehaviour behaviour, Continuation<? super PropertyChangeAnimation> continuation) {
        super(2, continuation);
        this.behaviour = behaviour;
        this.scrollRange = scrollRange;
        this.scrollOffset = scrollOffset;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each start gets a fresh instance that carries the same range, offset and behaviour, so
        // several runs never share state.
        return (Continuation<Unit>) (Continuation) new PropertyChangeAnimation(this.scrollRange, this.scrollOffset, this.behaviour, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return new PropertyChangeAnimation(this.scrollRange, this.scrollOffset, this.behaviour, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Float collapsedBottomLeft;
        Float collapsedBottomRight;
        Float collapsedTopLeft;
        Float collapsedTopRight;
        Unit unit;
        Unit unit2;
        Unit unit3;
        ResultHelpers.throwOnFailure(obj);
        // 0 means fully expanded and 1 fully collapsed. The offset runs from 0 down to
        // -scrollRange, e.g. range 200 and offset -50 give 1 - 150/200 = 0.25.
        float progress = 1.0f - ((float) (this.scrollOffset + this.scrollRange) / this.scrollRange);
        // The mapping is 1 → 0, 0 → 1, and anything in between → 2. The exact float comparisons
        // mean only the two end positions get 0 or 1.
        this.behaviour.layoutMode = progress == 1.0f ? 0 : progress == 0.0f ? 1 : 2;
        // The scale type jumps at the halfway point instead of blending. The expanded type is used
        // below 0.5 and the collapsed type from 0.5 on.
        if (progress < 0.5f) {
            if (this.behaviour.expandedScaleType != null) {
                View view = this.behaviour.targetView;
                PhotoFrame photoFrame = view instanceof PhotoFrame ? (PhotoFrame) view : null;
                ImageView imageView = photoFrame == null ? null : photoFrame.getImageView();
                if (imageView != null) {
                    imageView.setScaleType(this.behaviour.expandedScaleType);
                }
            }
        } else if (this.behaviour.collapsedScaleType != null) {
            View view = this.behaviour.targetView;
            PhotoFrame photoFrame = view instanceof PhotoFrame ? (PhotoFrame) view : null;
            ImageView imageView = photoFrame == null ? null : photoFrame.getImageView();
            if (imageView != null) {
                imageView.setScaleType(this.behaviour.collapsedScaleType);
            }
        }
        if (!Intrinsics.areEqual(this.behaviour.expandedInsets, this.behaviour.collapsedInsets)) {
            float top = this.behaviour.lerp(this.behaviour.expandedInsets.topRight, this.behaviour.collapsedInsets.topRight, progress);
            float start = this.behaviour.lerp(this.behaviour.expandedInsets.topLeft, this.behaviour.collapsedInsets.topLeft, progress);
            float bottom = this.behaviour.lerp(this.behaviour.expandedInsets.bottomLeft, this.behaviour.collapsedInsets.bottomLeft, progress);
            float end = this.behaviour.lerp(this.behaviour.expandedInsets.bottomRight, this.behaviour.collapsedInsets.bottomRight, progress);
            View view = this.behaviour.targetView;
            // Padding is compared after truncation to int, so sub-pixel steps do not reset it. A
            // null view skips the write.
            if ((view == null || view.getPaddingTop() != ((int) top)) || (view == null || view.getPaddingStart() != ((int) start)) || (view == null || view.getPaddingBottom() != ((int) bottom)) || (view == null || view.getPaddingEnd() != ((int) end))) {
                if (view != null) {
                    view.setPaddingRelative((int) start, (int) top, (int) end, (int) bottom);
                }
            }
        }
        if (this.behaviour.collapsedX != this.behaviour.targetX || this.behaviour.collapsedY != this.behaviour.targetY) {
            float x = this.behaviour.lerpInt(this.behaviour.targetX, this.behaviour.collapsedX, progress);
            float y = this.behaviour.lerpInt(this.behaviour.targetY, this.behaviour.collapsedY, progress);
            // An interpolated position of exactly 0,0 is not applied. In that case the view keeps
            // its current x and y.
            if (!(x == 0.0f) || !(y == 0.0f)) {
                View viewForX = this.behaviour.targetView;
                // The current position is read again and compared so setX and setY run only when
                // the value actually moves.
                if (!Intrinsics.areEqual(viewForX == null ? null : Float.valueOf(viewForX.getX()), x)) {
                    View view = this.behaviour.targetView;
                    if (view != null) {
                        view.setX(x);
                    }
                }
                View viewForY = this.behaviour.targetView;
                if (!Intrinsics.areEqual(viewForY == null ? null : Float.valueOf(viewForY.getY()), y)) {
                    View view = this.behaviour.targetView;
                    if (view != null) {
                        view.setY(y);
                    }
                }
            }
        }
        if (this.behaviour.expandedState != this.behaviour.collapsedState) {
            float lines = this.behaviour.lerpInt(this.behaviour.expandedState, this.behaviour.collapsedState, progress);
            // Worked values: 2.5 has fraction 0.5, drops to 1.75 and ceils to 2, while 2.8 ceils
            // to 3. Whole numbers stay as they are.
            float fraction = lines % 1.0f;
            // a partly reached line only counts once at least 75% of it is reached
            if (!(fraction == 0.0f) && fraction < 0.75f) {
                lines -= 0.75f;
            }
            int maxLines = (int) ((float) Math.ceil(lines));
            View view = this.behaviour.targetView;
            TextView textView = view instanceof TextView ? (TextView) view : null;
            if (textView != null && textView.getMaxLines() != maxLines) {
                textView.setMaxLines(maxLines);
            }
        }
        if (this.behaviour.collapsedWidth != this.behaviour.expandedWidth || this.behaviour.collapsedHeight != this.behaviour.expandedHeight) {
            int width = (int) this.behaviour.lerpInt(this.behaviour.expandedWidth, this.behaviour.collapsedWidth, progress);
            int height = (int) this.behaviour.lerpInt(this.behaviour.expandedHeight, this.behaviour.collapsedHeight, progress);
            View view = this.behaviour.targetView;
            ViewGroup.LayoutParams layoutParams = view == null ? null : view.getLayoutParams();
            // An interpolated width of 0 is never written into the layout params.
            boolean changed = width != 0 && (layoutParams == null || width != layoutParams.width);
            if (changed && layoutParams != null) {
                layoutParams.width = width;
            }
            // Height follows the same rule as width: 0 is never written into the existing params.
            boolean heightChanged = height != 0 && (layoutParams == null || height != layoutParams.height);
            if (heightChanged && layoutParams != null) {
                layoutParams.height = height;
            }
            if (heightChanged) {
                changed = true;
            }
            // A new CoordinatorLayout.LayoutParams built from width and height replaces the old
            // object, so no other field of the previous params is kept.
            if (changed) {
                View targetView = this.behaviour.targetView;
                if (targetView != null) {
                    targetView.setLayoutParams(new CoordinatorLayout.LayoutParams(width, height));
                }
            }
        }
        // The text colour step only runs for a TextView. It is skipped for every other view type.
        if (this.behaviour.collapsedTextColor != this.behaviour.expandedTextColor && (this.behaviour.targetView instanceof TextView)) {
            int textColor = this.behaviour.blendColors(this.behaviour.expandedTextColor, this.behaviour.collapsedTextColor, progress);
            View view = this.behaviour.targetView;
            TextView textView = view instanceof TextView ? (TextView) view : null;
            if (textView != null && textView.getCurrentTextColor() != textColor) {
                textView.setTextColor(textColor);
            }
        }
        if (this.behaviour.expandedTextSize != this.behaviour.collapsedTextSize) {
            float textSize = this.behaviour.lerp(this.behaviour.expandedTextSize, this.behaviour.collapsedTextSize, progress);
            View view = this.behaviour.targetView;
            TextView textView = view instanceof TextView ? (TextView) view : null;
            if (textView != null && !(textView.getTextSize() == textSize)) {
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel value that
                // getTextSize returns.
                textView.setTextSize(0, textSize);
            }
        }
        if (this.behaviour.expandedBackgroundColor != this.behaviour.collapsedBackgroundColor) {
            int backgroundColor = this.behaviour.blendColors(this.behaviour.expandedBackgroundColor, this.behaviour.collapsedBackgroundColor, progress);
            View view = this.behaviour.targetView;
            Drawable background = view == null ? null : view.getBackground();
            RoundedGradientDrawable roundedGradientDrawable = background instanceof RoundedGradientDrawable ? (RoundedGradientDrawable) background : null;
            // A null result means the background was not a RoundedGradientDrawable. That
            // background is then replaced below, which discards any other drawable the view held.
            if (roundedGradientDrawable == null) {
                unit = null;
            } else {
                if (roundedGradientDrawable.color != backgroundColor) {
                    roundedGradientDrawable.setColor(backgroundColor);
                }
                unit = Unit.INSTANCE;
            }
            if (unit == null) {
                View targetView = this.behaviour.targetView;
                if (targetView != null) {
                    RoundedGradientDrawable newDrawable = new RoundedGradientDrawable();
                    if (newDrawable.color != backgroundColor) {
                        newDrawable.setColor(backgroundColor);
                    }
                    targetView.setBackground(newDrawable);
                }
            }
        }
        // A colour of 0 on either side counts as unset, so no tint is applied at all.
        if (this.behaviour.collapsedColor != this.behaviour.expandedColor && this.behaviour.collapsedColor != 0 && this.behaviour.expandedColor != 0) {
            int tintColor = this.behaviour.blendColors(this.behaviour.collapsedColor, this.behaviour.expandedColor, progress);
            View view = this.behaviour.targetView;
            ImageView imageView = view instanceof ImageView ? (ImageView) view : null;
            if (imageView != null) {
                // The blended colour goes both to the colour filter in SRC_IN mode and to the tint
                // list.
                imageView.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
                ImageViewHelpers.applyTint(imageView, ColorStateList.valueOf(tintColor));
            }
        }
        if (this.behaviour.collapsedRadius != this.behaviour.expandedRadius) {
            float radius = this.behaviour.lerp(this.behaviour.collapsedRadius, this.behaviour.expandedRadius, progress);
            View view = this.behaviour.targetView;
            Drawable background = view == null ? null : view.getBackground();
            RoundedGradientDrawable roundedGradientDrawable = background instanceof RoundedGradientDrawable ? (RoundedGradientDrawable) background : null;
            boolean radiusChanged = false;
            if (roundedGradientDrawable == null) {
                unit2 = null;
            } else {
                // Radii are compared as ints, so fractional changes below one pixel leave the
                // drawable untouched.
                if ((int) roundedGradientDrawable.getCornerRadius() != (int) radius) {
                    roundedGradientDrawable.setCornerRadius(radius);
                    radiusChanged = true;
                }
                unit2 = Unit.INSTANCE;
            }
            if (unit2 == null) {
                View targetView = this.behaviour.targetView;
                if (targetView != null) {
                    RoundedGradientDrawable newDrawable = new RoundedGradientDrawable();
                    if ((int) newDrawable.getCornerRadius() != (int) radius) {
                        newDrawable.setCornerRadius(radius);
                        radiusChanged = true;
                    }
                    targetView.setBackground(newDrawable);
                }
            }
            // A changed radius is also pushed to the PhotoFrame's radial image view. The
            // requestLayout call makes that view pick up the new radius.
            if (radiusChanged) {
                View backgroundView = this.behaviour.targetView;
                Drawable currentBackground = backgroundView == null ? null : backgroundView.getBackground();
                RoundedGradientDrawable currentDrawable = currentBackground instanceof RoundedGradientDrawable ? (RoundedGradientDrawable) currentBackground : null;
                if (currentDrawable != null) {
                    currentDrawable.setCornerRadius(radius);
                }
                View frameView = this.behaviour.targetView;
                PhotoFrame photoFrame = frameView instanceof PhotoFrame ? (PhotoFrame) frameView : null;
                if (photoFrame != null) {
                    ZDRadialImageView radialImageView = photoFrame.radialImageView;
                    if (radialImageView != null) {
                        radialImageView.setRadius(radius);
                        radialImageView.requestLayout();
                    }
                }
            }
        }
        if (!Intrinsics.areEqual(this.behaviour.collapsedCornerSize, this.behaviour.expandedCornerSize)) {
            ZPlatformCollapsingBehaviour zPlatformCollapsingBehaviour = this.behaviour;
            ZPlatformCornerRadii collapsedRadii = zPlatformCollapsingBehaviour.collapsedCornerSize;
            if (collapsedRadii == null) {
                collapsedBottomLeft = null;
            } else {
                collapsedBottomLeft = Float.valueOf(collapsedRadii.bottomLeft);
            }
            ZPlatformCornerRadii expandedRadii = zPlatformCollapsingBehaviour.expandedCornerSize;
            Pair<Float, Boolean> bottomLeft = zPlatformCollapsingBehaviour.lerpNullable(collapsedBottomLeft, expandedRadii == null ? null : Float.valueOf(expandedRadii.bottomLeft), progress);
            ZPlatformCornerRadii collapsedRadii2 = zPlatformCollapsingBehaviour.collapsedCornerSize;
            if (collapsedRadii2 == null) {
                collapsedBottomRight = null;
            } else {
                collapsedBottomRight = Float.valueOf(collapsedRadii2.bottomRight);
            }
            ZPlatformCornerRadii expandedRadii2 = zPlatformCollapsingBehaviour.expandedCornerSize;
            Pair<Float, Boolean> bottomRight = zPlatformCollapsingBehaviour.lerpNullable(collapsedBottomRight, expandedRadii2 == null ? null : Float.valueOf(expandedRadii2.bottomRight), progress);
            ZPlatformCornerRadii collapsedRadii3 = zPlatformCollapsingBehaviour.collapsedCornerSize;
            if (collapsedRadii3 == null) {
                collapsedTopLeft = null;
            } else {
                collapsedTopLeft = Float.valueOf(collapsedRadii3.topLeft);
            }
            ZPlatformCornerRadii expandedRadii3 = zPlatformCollapsingBehaviour.expandedCornerSize;
            Pair<Float, Boolean> topLeft = zPlatformCollapsingBehaviour.lerpNullable(collapsedTopLeft, expandedRadii3 == null ? null : Float.valueOf(expandedRadii3.topLeft), progress);
            ZPlatformCornerRadii collapsedRadii4 = zPlatformCollapsingBehaviour.collapsedCornerSize;
            if (collapsedRadii4 == null) {
                collapsedTopRight = null;
            } else {
                collapsedTopRight = Float.valueOf(collapsedRadii4.topRight);
            }
            ZPlatformCornerRadii expandedRadii4 = zPlatformCollapsingBehaviour.expandedCornerSize;
            Pair<Float, Boolean> topRight = zPlatformCollapsingBehaviour.lerpNullable(collapsedTopRight, expandedRadii4 == null ? null : Float.valueOf(expandedRadii4.topRight), progress);
            // Each Pair holds the interpolated value first and a flag second. The backgrounds are
            // touched only when at least one corner's flag is true.
            if (bottomLeft.getSecond().booleanValue() || bottomRight.getSecond().booleanValue() || topLeft.getSecond().booleanValue() || topRight.getSecond().booleanValue()) {
                View view = this.behaviour.targetView;
                Drawable background = view == null ? null : view.getBackground();
                RoundedGradientDrawable roundedGradientDrawable = background instanceof RoundedGradientDrawable ? (RoundedGradientDrawable) background : null;
                if (roundedGradientDrawable == null) {
                    unit3 = null;
                } else {
                    // Each corner's value appears twice, as its x and y radius, in the order
                    // top-left, top-right, bottom-right, bottom-left.
                    roundedGradientDrawable.setCornerRadii(new float[]{topLeft.getFirst().floatValue(), topLeft.getFirst().floatValue(), topRight.getFirst().floatValue(), topRight.getFirst().floatValue(), bottomRight.getFirst().floatValue(), bottomRight.getFirst().floatValue(), bottomLeft.getFirst().floatValue(), bottomLeft.getFirst().floatValue()});
                    unit3 = Unit.INSTANCE;
                }
                if (unit3 == null) {
                    View targetView = this.behaviour.targetView;
                    if (targetView != null) {
                        RoundedGradientDrawable newDrawable = new RoundedGradientDrawable();
                        newDrawable.setCornerRadii(new float[]{topLeft.getFirst().floatValue(), topLeft.getFirst().floatValue(), topRight.getFirst().floatValue(), topRight.getFirst().floatValue(), bottomRight.getFirst().floatValue(), bottomRight.getFirst().floatValue(), bottomLeft.getFirst().floatValue(), bottomLeft.getFirst().floatValue()});
                        targetView.setBackground(newDrawable);
                    }
                }
            }
        }
        View hiddenView = this.behaviour.targetView;
        // An INVISIBLE target is shown once its properties are set. A GONE view is left as it is.
        if (hiddenView != null && hiddenView.getVisibility() == View.INVISIBLE) {
            View view = this.behaviour.targetView;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
        return Unit.INSTANCE;
    }
}
