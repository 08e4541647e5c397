/*
 * Drives one step of a collapsing animation. From the scroll offset and range it derives a
 * progress fraction and records a coarse state on the shared ZPlatformCollapsingBehaviour. It then
 * interpolates each configured pair of start and end values and writes the result onto
 * behaviour.view. Every input is read from, and every output written through, that behaviour
 * instance, so its fields must be populated before this runs. Interpolation and colour blending go
 * through the behaviour's lerp, lerpInt, blendColor and interpolateChange. The coroutine body
 * never suspends: it finishes in one pass and returns Unit.
 */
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
import androidx.core.widget.ImageViewCompat;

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
 * Coroutine body that moves behaviour.view between its expanded and collapsed looks for one
 * scroll position. Each property is written only when its expanded and collapsed values differ,
 * and most writes are skipped when the view already holds the value, so repeated runs at the same
 * offset cause no extra invalidation.
 */
@DebugMetadata(c = "com.zoho.desk.platform.sdk.ui.animation.ZPlatformCollapsingBehaviour$animateViewPropertyChange$1", f = "ZPlatformCollapsingBehaviour.kt", l = {}, m = "invokeSuspend")
public final class PropertyChangeAnimation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // Shared owner of the target view, the paired start and end values, and the state field; each
    // run reads from it and writes to it.
    public final ZPlatformCollapsingBehaviour behaviour;
    // Total scroll distance. Zero ends the run before any division takes place.
    public final int scrollRange;
    // Current scroll offset. The progress formula gives 0 at offset 0 and 1 at an offset of minus
    // scrollRange.
    public final int scrollOffset;

    public PropertyChangeAnimation(int scrollRange, int scrollOffset, ZPlatformCollapsingBehaviour behaviour, Continuation<? super PropertyChangeAnimation> continuation) {
        // Arity 2 matches Function2, which takes the scope and the continuation.
        super(2, (Continuation) continuation);
        this.behaviour = behaviour;
        this.scrollRange = scrollRange;
        this.scrollOffset = scrollOffset;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Builds a fresh instance carrying the same captured values for each coroutine start; the
        // scope argument is not used.
        return (Continuation<Unit>) (Continuation) new PropertyChangeAnimation(this.scrollRange, this.scrollOffset, this.behaviour, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // Runs the body at once on a new instance. Since invokeSuspend never suspends, the Unit it
        // returns is the final result.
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
        // Rethrows if the coroutine was resumed with a failure, before any view is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        // A zero range would divide by zero in the progress formula. Returning here also leaves
        // behaviour.state as it was.
        if (this.scrollRange == 0) {
            return Unit.INSTANCE;
        }
        // Example: range 200 and offset -50 give 1 - 150/200 = 0.25, offset 0 gives 0, and offset
        // -200 gives 1. Offsets outside 0 to minus range push progress below 0 or above 1, and
        // nothing here clamps it.
        float progress = 1.0f - ((float) (this.scrollOffset + this.scrollRange) / this.scrollRange);
        // State 0 marks progress exactly 1, state 1 exactly 0, and state 2 anything between. Exact
        // float equality decides the two end states.
        this.behaviour.state = progress == 1.0f ? 0 : progress == 0.0f ? 1 : 2;
        // The scale type switches in one step at the midpoint: below 0.5 the end type applies, and
        // from 0.5 on the start type applies. A null type for that side leaves the image as it is,
        // and only a PhotoFrame's inner ImageView is ever touched.
        if (progress < 0.5f) {
            if (this.behaviour.endScaleType != null) {
                View view = this.behaviour.view;
                PhotoFrame photoFrame = view instanceof PhotoFrame ? (PhotoFrame) view : null;
                ImageView imageView = photoFrame == null ? null : photoFrame.getImageView();
                if (imageView != null) {
                    imageView.setScaleType(this.behaviour.endScaleType);
                }
            }
        } else if (this.behaviour.startScaleType != null) {
            View view = this.behaviour.view;
            PhotoFrame photoFrame = view instanceof PhotoFrame ? (PhotoFrame) view : null;
            ImageView imageView = photoFrame == null ? null : photoFrame.getImageView();
            if (imageView != null) {
                imageView.setScaleType(this.behaviour.startScaleType);
            }
        }
        // Padding is compared with equals, so this block runs only when some side differs. Each
        // side is interpolated separately and then truncated to int.
        if (!Intrinsics.areEqual(this.behaviour.endPadding, this.behaviour.startPadding)) {
            float top = this.behaviour.lerp(this.behaviour.endPadding.top, this.behaviour.startPadding.top, progress);
            float start = this.behaviour.lerp(this.behaviour.endPadding.start, this.behaviour.startPadding.start, progress);
            float bottom = this.behaviour.lerp(this.behaviour.endPadding.bottom, this.behaviour.startPadding.bottom, progress);
            float end = this.behaviour.lerp(this.behaviour.endPadding.end, this.behaviour.startPadding.end, progress);
            View view = this.behaviour.view;
            // Writes only when at least one truncated side differs from the view's current
            // padding, so identical pixel values cause no relayout. Start and end are used so
            // right-to-left layouts mirror.
            if ((view == null || view.getPaddingTop() != ((int) top)) || (view == null || view.getPaddingStart() != ((int) start)) || (view == null || view.getPaddingBottom() != ((int) bottom)) || (view == null || view.getPaddingEnd() != ((int) end))) {
                if (view != null) {
                    view.setPaddingRelative((int) start, (int) top, (int) end, (int) bottom);
                }
            }
        }
        if (this.behaviour.startX != this.behaviour.endX || this.behaviour.startY != this.behaviour.endY) {
            float x = this.behaviour.lerpInt(this.behaviour.endX, this.behaviour.startX, progress);
            float y = this.behaviour.lerpInt(this.behaviour.endY, this.behaviour.startY, progress);
            // An interpolated position of exactly (0, 0) writes nothing. Any other result sets X
            // and Y, each only when it differs from the view's current value.
            if (!(x == 0.0f) || !(y == 0.0f)) {
                View viewForX = this.behaviour.view;
                if (!Intrinsics.areEqual(viewForX == null ? null : Float.valueOf(viewForX.getX()), x)) {
                    View view = this.behaviour.view;
                    if (view != null) {
                        view.setX(x);
                    }
                }
                View viewForY = this.behaviour.view;
                if (!Intrinsics.areEqual(viewForY == null ? null : Float.valueOf(viewForY.getY()), y)) {
                    View view = this.behaviour.view;
                    if (view != null) {
                        view.setY(y);
                    }
                }
            }
        }
        if (this.behaviour.endMaxLines != this.behaviour.startMaxLines) {
            // Example: 2.5 lines has fraction 0.5, drops to 1.75 and ceils to 2. 2.8 keeps its
            // fraction of 0.8 and ceils to 3, and a whole 2.0 stays 2.
            float lines = this.behaviour.lerpInt(this.behaviour.endMaxLines, this.behaviour.startMaxLines, progress);
            float fraction = lines % 1.0f;
            // a partly reached line only counts once at least 75% of it is reached
            if (!(fraction == 0.0f) && fraction < 0.75f) {
                lines -= 0.75f;
            }
            int maxLines = (int) ((float) Math.ceil(lines));
            View view = this.behaviour.view;
            TextView textView = view instanceof TextView ? (TextView) view : null;
            // Applies only to TextView targets and skips the call when the count already matches.
            if (textView != null && textView.getMaxLines() != maxLines) {
                textView.setMaxLines(maxLines);
            }
        }
        if (this.behaviour.startWidth != this.behaviour.endWidth || this.behaviour.startHeight != this.behaviour.endHeight) {
            // lerpInt returns floats here, which are truncated to whole pixels.
            int width = (int) this.behaviour.lerpInt(this.behaviour.endWidth, this.behaviour.startWidth, progress);
            int height = (int) this.behaviour.lerpInt(this.behaviour.endHeight, this.behaviour.startHeight, progress);
            View view = this.behaviour.view;
            ViewGroup.LayoutParams layoutParams = view == null ? null : view.getLayoutParams();
            // A zero interpolated width or height is never written. With no layout params the flag
            // is still set, so the block below can create them.
            boolean changed = width != 0 && (layoutParams == null || width != layoutParams.width);
            if (changed && layoutParams != null) {
                layoutParams.width = width;
            }
            boolean heightChanged = height != 0 && (layoutParams == null || height != layoutParams.height);
            if (heightChanged && layoutParams != null) {
                layoutParams.height = height;
            }
            if (heightChanged) {
                changed = true;
            }
            // The updated params are set again so the view re-lays out; new
            // CoordinatorLayout.LayoutParams are built only when the view had none.
            if (changed) {
                View targetView = this.behaviour.view;
                if (targetView != null) {
                    targetView.setLayoutParams(layoutParams != null ? layoutParams : new CoordinatorLayout.LayoutParams(width, height));
                }
            }
        }
        // Only TextView targets are changed. The blended colour is compared with the current text
        // colour, so an unchanged colour is not set again.
        if (this.behaviour.startTextColor != this.behaviour.endTextColor && (this.behaviour.view instanceof TextView)) {
            int textColor = this.behaviour.blendColor(this.behaviour.endTextColor, this.behaviour.startTextColor, progress);
            View view = this.behaviour.view;
            TextView textView = view instanceof TextView ? (TextView) view : null;
            if (textView != null && textView.getCurrentTextColor() != textColor) {
                textView.setTextColor(textColor);
            }
        }
        if (this.behaviour.endTextSize != this.behaviour.startTextSize) {
            float textSize = this.behaviour.lerp(this.behaviour.endTextSize, this.behaviour.startTextSize, progress);
            View view = this.behaviour.view;
            TextView textView = view instanceof TextView ? (TextView) view : null;
            if (textView != null && !(textView.getTextSize() == textSize)) {
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the interpolated size is in pixels,
                // matching the pixel value getTextSize returns for the check above.
                textView.setTextSize(0, textSize);
            }
        }
        if (this.behaviour.endBackgroundColor != this.behaviour.startBackgroundColor) {
            int backgroundColor = this.behaviour.blendColor(this.behaviour.endBackgroundColor, this.behaviour.startBackgroundColor, progress);
            View view = this.behaviour.view;
            Drawable background = view == null ? null : view.getBackground();
            RoundedGradientDrawable roundedGradientDrawable = background instanceof RoundedGradientDrawable ? (RoundedGradientDrawable) background : null;
            // When the background is a RoundedGradientDrawable, its colour is changed in place.
            // Otherwise the branch below replaces whatever background the view has with a new
            // RoundedGradientDrawable of that colour.
            if (roundedGradientDrawable == null) {
                unit = null;
            } else {
                if (roundedGradientDrawable.color != backgroundColor) {
                    roundedGradientDrawable.setColor(backgroundColor);
                }
                unit = Unit.INSTANCE;
            }
            if (unit == null) {
                View targetView = this.behaviour.view;
                if (targetView != null) {
                    RoundedGradientDrawable newDrawable = new RoundedGradientDrawable();
                    if (newDrawable.color != backgroundColor) {
                        newDrawable.setColor(backgroundColor);
                    }
                    targetView.setBackground(newDrawable);
                }
            }
        }
        // Tint runs only when both colours are non-zero and differ. On ImageView targets it is
        // applied both as an SRC_IN colour filter and as an image tint list.
        if (this.behaviour.collapsedTintColor != this.behaviour.expandedTintColor && this.behaviour.collapsedTintColor != 0 && this.behaviour.expandedTintColor != 0) {
            int tintColor = this.behaviour.blendColor(this.behaviour.collapsedTintColor, this.behaviour.expandedTintColor, progress);
            View view = this.behaviour.view;
            ImageView imageView = view instanceof ImageView ? (ImageView) view : null;
            if (imageView != null) {
                imageView.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
                ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(tintColor));
            }
        }
        if (this.behaviour.collapsedCornerRadius != this.behaviour.expandedCornerRadius) {
            float radius = this.behaviour.lerp(this.behaviour.collapsedCornerRadius, this.behaviour.expandedCornerRadius, progress);
            View view = this.behaviour.view;
            Drawable background = view == null ? null : view.getBackground();
            RoundedGradientDrawable roundedGradientDrawable = background instanceof RoundedGradientDrawable ? (RoundedGradientDrawable) background : null;
            boolean radiusChanged = false;
            if (roundedGradientDrawable == null) {
                unit2 = null;
            } else {
                // Radii are compared after truncation to int, so changes under one pixel leave the
                // drawable and radiusChanged untouched.
                if ((int) roundedGradientDrawable.getCornerRadius() != (int) radius) {
                    roundedGradientDrawable.setCornerRadius(radius);
                    radiusChanged = true;
                }
                unit2 = Unit.INSTANCE;
            }
            if (unit2 == null) {
                View targetView = this.behaviour.view;
                if (targetView != null) {
                    RoundedGradientDrawable newDrawable = new RoundedGradientDrawable();
                    if ((int) newDrawable.getCornerRadius() != (int) radius) {
                        newDrawable.setCornerRadius(radius);
                        radiusChanged = true;
                    }
                    targetView.setBackground(newDrawable);
                }
            }
            // After a change, the radius is applied again to the view's current background. For a
            // PhotoFrame it is also set on the radial image view, which then requests layout.
            if (radiusChanged) {
                View backgroundView = this.behaviour.view;
                Drawable currentBackground = backgroundView == null ? null : backgroundView.getBackground();
                RoundedGradientDrawable currentDrawable = currentBackground instanceof RoundedGradientDrawable ? (RoundedGradientDrawable) currentBackground : null;
                if (currentDrawable != null) {
                    currentDrawable.setCornerRadius(radius);
                }
                View frameView = this.behaviour.view;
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
        // Per-corner radii are compared with equals, so this block runs only when some corner
        // differs or one side is null. Each corner goes to interpolateChange as a nullable Float,
        // which is null when that radii object is missing. The Boolean in each returned pair is
        // used as that corner's changed flag, and its Float is the value drawn.
        if (!Intrinsics.areEqual(this.behaviour.collapsedRadius, this.behaviour.expandedRadius)) {
            ZPlatformCollapsingBehaviour zPlatformCollapsingBehaviour = this.behaviour;
            ZPlatformCornerRadii collapsedRadii = zPlatformCollapsingBehaviour.collapsedRadius;
            if (collapsedRadii == null) {
                collapsedBottomLeft = null;
            } else {
                collapsedBottomLeft = Float.valueOf(collapsedRadii.bottomLeft);
            }
            ZPlatformCornerRadii expandedRadii = zPlatformCollapsingBehaviour.expandedRadius;
            Pair<Float, Boolean> bottomLeft = zPlatformCollapsingBehaviour.interpolateChange(collapsedBottomLeft, expandedRadii == null ? null : Float.valueOf(expandedRadii.bottomLeft), progress);
            ZPlatformCornerRadii collapsedRadii2 = zPlatformCollapsingBehaviour.collapsedRadius;
            if (collapsedRadii2 == null) {
                collapsedBottomRight = null;
            } else {
                collapsedBottomRight = Float.valueOf(collapsedRadii2.bottomRight);
            }
            ZPlatformCornerRadii expandedRadii2 = zPlatformCollapsingBehaviour.expandedRadius;
            Pair<Float, Boolean> bottomRight = zPlatformCollapsingBehaviour.interpolateChange(collapsedBottomRight, expandedRadii2 == null ? null : Float.valueOf(expandedRadii2.bottomRight), progress);
            ZPlatformCornerRadii collapsedRadii3 = zPlatformCollapsingBehaviour.collapsedRadius;
            if (collapsedRadii3 == null) {
                collapsedTopLeft = null;
            } else {
                collapsedTopLeft = Float.valueOf(collapsedRadii3.topLeft);
            }
            ZPlatformCornerRadii expandedRadii3 = zPlatformCollapsingBehaviour.expandedRadius;
            Pair<Float, Boolean> topLeft = zPlatformCollapsingBehaviour.interpolateChange(collapsedTopLeft, expandedRadii3 == null ? null : Float.valueOf(expandedRadii3.topLeft), progress);
            ZPlatformCornerRadii collapsedRadii4 = zPlatformCollapsingBehaviour.collapsedRadius;
            if (collapsedRadii4 == null) {
                collapsedTopRight = null;
            } else {
                collapsedTopRight = Float.valueOf(collapsedRadii4.topRight);
            }
            ZPlatformCornerRadii expandedRadii4 = zPlatformCollapsingBehaviour.expandedRadius;
            Pair<Float, Boolean> topRight = zPlatformCollapsingBehaviour.interpolateChange(collapsedTopRight, expandedRadii4 == null ? null : Float.valueOf(expandedRadii4.topRight), progress);
            // A change flagged on any one corner rewrites all four.
            if (bottomLeft.getSecond().booleanValue() || bottomRight.getSecond().booleanValue() || topLeft.getSecond().booleanValue() || topRight.getSecond().booleanValue()) {
                View view = this.behaviour.view;
                Drawable background = view == null ? null : view.getBackground();
                RoundedGradientDrawable roundedGradientDrawable = background instanceof RoundedGradientDrawable ? (RoundedGradientDrawable) background : null;
                if (roundedGradientDrawable == null) {
                    unit3 = null;
                } else {
                    // Each corner's value appears twice, as its x and y radius, in the order
                    // top-left, top-right, bottom-right, bottom-left. This is the same eight-entry
                    // layout that ZPlatformCornerRadii.fromArray reads.
                    roundedGradientDrawable.setCornerRadii(new float[]{topLeft.getFirst().floatValue(), topLeft.getFirst().floatValue(), topRight.getFirst().floatValue(), topRight.getFirst().floatValue(), bottomRight.getFirst().floatValue(), bottomRight.getFirst().floatValue(), bottomLeft.getFirst().floatValue(), bottomLeft.getFirst().floatValue()});
                    unit3 = Unit.INSTANCE;
                }
                // Without a RoundedGradientDrawable background, a new one carrying only these
                // radii replaces the view's background.
                if (unit3 == null) {
                    View targetView = this.behaviour.view;
                    if (targetView != null) {
                        RoundedGradientDrawable newDrawable = new RoundedGradientDrawable();
                        newDrawable.setCornerRadii(new float[]{topLeft.getFirst().floatValue(), topLeft.getFirst().floatValue(), topRight.getFirst().floatValue(), topRight.getFirst().floatValue(), bottomRight.getFirst().floatValue(), bottomRight.getFirst().floatValue(), bottomLeft.getFirst().floatValue(), bottomLeft.getFirst().floatValue()});
                        targetView.setBackground(newDrawable);
                    }
                }
            }
        }
        View hiddenView = this.behaviour.view;
        // Runs last, so a view left INVISIBLE is shown only after this run's values have been
        // applied. Other visibilities, such as GONE, are left alone.
        if (hiddenView != null && hiddenView.getVisibility() == View.INVISIBLE) {
            View view = this.behaviour.view;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
        return Unit.INSTANCE;
    }
}
