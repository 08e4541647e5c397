/*
 * Ties header views to an AppBarLayout so that their look follows the app bar's collapse.
 * bindCollapsingViews copies the colors and text settings of the collapsed (start) and expanded
 * (end) views into a ZPlatformCollapsingBehaviour, and after layout it also copies their position,
 * size and padding. It then sends each app bar offset to onAppBarOffsetChanged, which launches
 * PropertyChangeAnimation on the behaviour's scope. setupTranslationAnimation turns a view's
 * translate animation into ranges, and on each offset setFadeAndTranslationAnimation turns the
 * collapse progress into alpha, translation and clickability. Both setup methods return a function
 * that removes the listeners they added.
 */
package com.zoho.desk.platform.sdk.ui.animation;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ViewLayoutUtils;
import com.zoho.desk.platform.sdk.ui.util.LayoutListenerHelper;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;
import com.zoho.desk.platform.sdk.util.SdkUtils;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import com.google.android.material.animation.AnimationUtils;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import java.util.Iterator;
import java.util.List;

public final class ZPlatformCollapsingAnimationUtilKt {
    /**
     * Colors and text settings are read at once, while geometry waits for layout listeners,
     * because location and size exist only after layout. With no AppBarLayout found, no offset
     * listener is added and the returned cleanup has none to remove.
     */
    public static final kotlin.jvm.functions.Function0<Unit> bindCollapsingViews(ViewGroup parentView, ZPlatformCollapsingBehaviour collapsingBehaviour, View collapsedView, View expandedView, View ctaParentView) {
        AppBarLayout appBarLayout = ZPlatformUtilKt.findAppBarLayout(parentView);
        AppBarLayout.OnOffsetChangedListener offsetListener = appBarLayout == null ? null : attachOffsetListener(appBarLayout, collapsingBehaviour, expandedView);

        // Measure specs of 0 mean UNSPECIFIED, so the view gets its wanted size before the first
        // layout pass.
        collapsedView.measure(0, 0);

        // Background color of the collapsed view, falling back to its shape color
        Drawable background = collapsedView.getBackground();
        Integer backgroundColor = null;

        // Only a plain ColorDrawable yields a color; shapes, gradients, images or no background
        // leave backgroundColor null so the fallback below applies.
        ColorDrawable colorDrawable = background instanceof ColorDrawable ? (ColorDrawable) background : null;

        if (colorDrawable != null) {
            backgroundColor = Integer.valueOf(colorDrawable.getColor());
        }

        int color;

        if (backgroundColor == null) {
            // With no collapsedBackground either, the start color is 0, which is fully
            // transparent.
            color = collapsingBehaviour.collapsedBackground == null ? 0 : collapsingBehaviour.collapsedBackground.color;
        } else {
            color = backgroundColor;
        }

        collapsingBehaviour.startBackgroundColor = color;

        // Text values are recorded only for TextViews, and other views leave these fields
        // unchanged. getTextSize is truncated to int, so 14.7 becomes 14.
        if (collapsedView instanceof TextView) {
            TextView textView = (TextView) collapsedView;
            collapsingBehaviour.startTextColor = textView.getCurrentTextColor();
            collapsingBehaviour.startMaxLines = textView.getMaxLines();
            collapsingBehaviour.startTextSize = (int) textView.getTextSize();
        }

        // Background color of the expanded view, falling back to its shape color
        background = expandedView.getBackground();
        backgroundColor = null;

        colorDrawable = background instanceof ColorDrawable ? (ColorDrawable) background : null;

        if (colorDrawable != null) {
            backgroundColor = Integer.valueOf(colorDrawable.getColor());
        }

        if (backgroundColor == null) {
            // Same fallback as the start color: expandedBackground's color, or 0 when that is
            // null.
            color = collapsingBehaviour.expandedBackground == null ? 0 : collapsingBehaviour.expandedBackground.color;
        } else {
            color = backgroundColor;
        }

        collapsingBehaviour.endBackgroundColor = color;

        if (expandedView instanceof TextView) {
            TextView textView = (TextView) expandedView;
            collapsingBehaviour.endTextColor = textView.getCurrentTextColor();
            collapsingBehaviour.endMaxLines = textView.getMaxLines();
            collapsingBehaviour.endTextSize = (int) textView.getTextSize();
        }

        // Captures position, size and padding of the collapsed view once it is laid out
        final class CollapsedViewSync extends Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
            public CollapsedViewSync() {
                super(0);
            }

            @Override
            public Unit invoke() {
                // getLocationInWindow writes x and y into startLocation in place, and
                // updateStartPosition runs only after all start fields are set.
                collapsedView.getLocationInWindow(collapsingBehaviour.startLocation);
                collapsingBehaviour.startHeight = collapsedView.getMeasuredHeight();
                collapsingBehaviour.startWidth = collapsedView.getWidth();
                collapsingBehaviour.startPadding.start = collapsedView.getPaddingStart();
                collapsingBehaviour.startPadding.top = collapsedView.getPaddingTop();
                collapsingBehaviour.startPadding.end = collapsedView.getPaddingEnd();
                collapsingBehaviour.startPadding.bottom = collapsedView.getPaddingBottom();
                collapsingBehaviour.updateStartPosition();
                return Unit.INSTANCE;
            }
        }

        // The returned remover is kept so that CollapsingCleanup can detach this listener.
        kotlin.jvm.functions.Function0 removeCollapsedListener = LayoutListenerHelper.instance.addLayoutListener(collapsedView.getViewTreeObserver(), new CollapsedViewSync());

        // Captures position, size and padding of the expanded view once it is laid out
        final class ExpandedViewSync extends Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
            public ExpandedViewSync() {
                super(0);
            }

            @Override
            public Unit invoke() {
                expandedView.getLocationInWindow(collapsingBehaviour.endLocation);
                // TextViews give their laid-out width and height. Other views use their layout
                // params, which can be the negative MATCH_PARENT or WRAP_CONTENT constants instead
                // of pixel sizes.
                if (expandedView instanceof TextView) {
                    TextView textView = (TextView) expandedView;
                    collapsingBehaviour.endWidth = textView.getWidth();
                    collapsingBehaviour.endHeight = textView.getHeight();
                } else {
                    collapsingBehaviour.endHeight = expandedView.getLayoutParams().height;
                    collapsingBehaviour.endWidth = expandedView.getLayoutParams().width;
                }
                collapsingBehaviour.endPadding.start = expandedView.getPaddingStart();
                collapsingBehaviour.endPadding.top = expandedView.getPaddingTop();
                collapsingBehaviour.endPadding.end = expandedView.getPaddingEnd();
                collapsingBehaviour.endPadding.bottom = expandedView.getPaddingBottom();
                collapsingBehaviour.updateEndPosition();
                return Unit.INSTANCE;
            }
        }

        kotlin.jvm.functions.Function0 removeExpandedListener = LayoutListenerHelper.instance.addLayoutListener(expandedView.getViewTreeObserver(), new ExpandedViewSync());

        ViewGroup.LayoutParams layoutParams = ctaParentView.getLayoutParams();

        CoordinatorLayout.LayoutParams coordinatorParams = layoutParams instanceof CoordinatorLayout.LayoutParams ? (CoordinatorLayout.LayoutParams) layoutParams : null;

        // An existing behavior is kept; the collapsing behaviour is set only when none is present,
        // and never when ctaParentView is not inside a CoordinatorLayout.
        if (coordinatorParams != null && coordinatorParams.getBehavior() == null) {
            coordinatorParams.setBehavior(collapsingBehaviour);
        }

        AppBarLayout appBar = ZPlatformUtilKt.findAppBarLayout(parentView);

        if (appBar != null) {
            ViewTreeObserver appBarObserver = appBar.getViewTreeObserver();
            // This listener stays registered until the app bar has something to scroll, then
            // records its offset and removes itself; the returned cleanup does not touch it.
            appBarObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (appBar.getTotalScrollRange() > 0) {
                        // bottom equals top plus height, so this is non-zero exactly when top is
                        // not 0. For example top -24, height 200 and bottom 176 give 24.
                        if (appBar.getHeight() - appBar.getBottom() != 0) {
                            collapsingBehaviour.adjustForExtraOffset = true;
                        }
                        collapsingBehaviour.extraOffset = appBar.getTop();
                        ViewTreeObserver observer = appBarObserver;
                        // The observer captured at registration can die; removal is attempted only
                        // while it is still alive.
                        if (!observer.isAlive()) {
                            observer = null;
                        }
                        if (observer != null) {
                            observer.removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            });
        }

        SdkUtils.applyLocale(expandedView, collapsedView, ctaParentView);

        final class CollapsingCleanup extends Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
            public CollapsingCleanup() {
                super(0);
            }

            @Override
            public Unit invoke() {
                // The app bar is looked up again here; offsetListener is null when none was found
                // at bind time.
                AppBarLayout currentAppBar = ZPlatformUtilKt.findAppBarLayout(parentView);
                if (currentAppBar != null) {
                    currentAppBar.removeOnOffsetChangedListener(offsetListener);
                }
                // Both layout listeners are detached through the removers returned when they were
                // added.
                removeCollapsedListener.invoke();
                removeExpandedListener.invoke();
                return Unit.INSTANCE;
            }
        }

        return new CollapsingCleanup();
    }

    /**
     * Sends every offset of this app bar to onAppBarOffsetChanged with the given behaviour and
     * expanded view, and returns the listener so it can be removed later.
     */
    public static final AppBarLayout.OnOffsetChangedListener attachOffsetListener(AppBarLayout appBarLayout, ZPlatformCollapsingBehaviour viewBehaviour, View expandedView) {
        AppBarLayout.OnOffsetChangedListener offset = (layout, verticalOffset) -> onAppBarOffsetChanged(viewBehaviour, expandedView, layout, verticalOffset);
        appBarLayout.addOnOffsetChangedListener(offset);
        return offset;
    }

    /**
     * The fade flags look at every entry, but only the first translate entry is used. With no
     * translate entry, nothing is registered and the no-op action is returned, so fades alone have
     * no effect through this method.
     */
    public static final kotlin.jvm.functions.Function0<Unit> setupTranslationAnimation(View view, List<ZPlatformUIProto.ZPAnimation> animationList, Activity activity, ViewGroup parentView) {
        boolean hasFadeIn = ZPlatformUtilKt.anyMatch(animationList, FadeInFilter.INSTANCE);
        boolean hasFadeOut = ZPlatformUtilKt.anyMatch(animationList, FadeOutFilter.INSTANCE);

        // These refs start at 0 and are filled by the layout listener below. Until then
        // setFadeAndTranslationAnimation skips translation, because both ends are 0.
        final Ref.FloatRef translationXStart = new Ref.FloatRef();
        final Ref.FloatRef translationXEnd = new Ref.FloatRef();
        final Ref.FloatRef translationYStart = new Ref.FloatRef();
        final Ref.FloatRef translationYEnd = new Ref.FloatRef();

        ZPlatformUIProto.ZPAnimation match = null;

        Iterator<ZPlatformUIProto.ZPAnimation> iterator = animationList.iterator();

        while (iterator.hasNext()) {
            ZPlatformUIProto.ZPAnimation animation = iterator.next();
            if (animation.getAnimationType() == ZPlatformUIProto.ZPAnimation.ZPAnimationType.translate) {
                match = animation;
                break;
            }
        }

        ZPlatformUIProto.ZPAnimation translationAnimation = match;

        SdkUtils.applyLocale(parentView);

        if (translationAnimation != null) {
            ViewTreeObserver treeObserver = view.getViewTreeObserver();
            view.measure(0, 0);
            Ref.BooleanRef isMeasured = new Ref.BooleanRef();
            // Resolves the translation range once the view has a measured size
            treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ZPlatformUIProto.ZPSize startX = translationAnimation.getConfiguration().getTranslationValue().getStartX();
                    ZPlatformUIProto.ZPSize endX = translationAnimation.getConfiguration().getTranslationValue().getEndX();
                    // The measured width is the reference size for X and the measured height for
                    // Y; each ZPSize pair becomes a start and end translation value.
                    Pair<Float, Float> horizontalRange = ViewLayoutUtils.resolveTranslationRange(view, activity, view.getMeasuredWidth(), startX, endX);
                    translationXStart.element = horizontalRange.getFirst();
                    translationXEnd.element = horizontalRange.getSecond();
                    ZPlatformUIProto.ZPSize startY = translationAnimation.getConfiguration().getTranslationValue().getStartY();
                    ZPlatformUIProto.ZPSize endY = translationAnimation.getConfiguration().getTranslationValue().getEndY();
                    Pair<Float, Float> verticalRange = ViewLayoutUtils.resolveTranslationRange(view, activity, view.getMeasuredHeight(), startY, endY);
                    translationYStart.element = verticalRange.getFirst();
                    translationYEnd.element = verticalRange.getSecond();
                    // On each layout both ranges are recomputed, and the listener stays attached
                    // until width and height are both non-zero.
                    isMeasured.element = view.getMeasuredWidth() != 0 && view.getMeasuredHeight() != 0;
                    if (isMeasured.element && treeObserver.isAlive()) {
                        treeObserver.removeOnGlobalLayoutListener(this);
                    }
                }
            });
            // Clickability is captured once here, and it is the state restored when a faded view
            // becomes visible again.
            boolean clickable = view.isClickable();
            AppBarLayout.OnOffsetChangedListener offsetListener = (layout, verticalOffset) -> setFadeAndTranslationAnimation(hasFadeIn, hasFadeOut, view, clickable, translationXStart, translationXEnd, translationYStart, translationYEnd, layout, verticalOffset);
            // The app bar is found by id inside parentView. When it is missing or parentView is
            // null, no offset listener is added and the cleanup does nothing.
            AppBarLayout appBarLayout = parentView != null
                    ? (AppBarLayout) parentView.findViewById(com.zoho.desk.platform.sdk.view.R.id.z_platform_appbar_layout)
                    : null;
            if (appBarLayout != null) {
                appBarLayout.addOnOffsetChangedListener(offsetListener);
            }

            final class AppBarCleanup extends Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
                public AppBarCleanup() {
                    super(0);
                }

                @Override
                public Unit invoke() {
                    if (appBarLayout != null) {
                        appBarLayout.removeOnOffsetChangedListener(offsetListener);
                    }
                    return Unit.INSTANCE;
                }
            }

            return new AppBarCleanup();
        }
        return NoOpAction.INSTANCE;
    }

    public static final void onAppBarOffsetChanged(ZPlatformCollapsingBehaviour viewBehaviour, View expandedView, AppBarLayout appBarLayout, int offset) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();

        // Each offset change launches a new PropertyChangeAnimation on the behaviour's scope on
        // the main dispatcher, passing the total scroll range and this offset.
        BuildersKt.launch(viewBehaviour.scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new PropertyChangeAnimation(totalScrollRange, offset, viewBehaviour, null));

        // 4 is View.INVISIBLE, so the view keeps its layout space, and the check avoids setting it
        // again on every offset.
        if (expandedView.getVisibility() != 4) {
            expandedView.setVisibility(4);
        }
    }

    /**
     * The FloatRefs are read when the coroutine runs, so they carry the latest ranges from the
     * layout listener.
     */
    public static final void setFadeAndTranslationAnimation(boolean hasFadeIn, boolean hasFadeOut, View view, boolean clickable, Ref.FloatRef translationXStart, Ref.FloatRef translationXEnd, Ref.FloatRef translationYStart, Ref.FloatRef translationYEnd, AppBarLayout appBarLayout, int verticalOffset) {
        // With nothing to scroll, the progress would divide by zero, so the view is left
        // unchanged.
        if (appBarLayout.getTotalScrollRange() == 0) {
            return;
        }
        // Collapse progress: 0 when fully expanded, 1 when fully collapsed
        float progress = 1.0F - (float) (appBarLayout.getTotalScrollRange() + verticalOffset) / appBarLayout.getTotalScrollRange();
        // Alpha uses a 0 to 100 scale: fadeIn sets endAlpha to 0 and fadeOut sets startAlpha to 0.
        // For the progress above, a range of 200 and an offset of -50 give 1 - 150/200 = 0.25.
        int endAlpha;
        if (hasFadeIn) {
            endAlpha = 0;
        } else {
            endAlpha = 100;
        }
        int startAlpha;
        if (hasFadeOut) {
            startAlpha = 0;
        } else {
            startAlpha = 100;
        }
        // alphaDelta is -1, 0 or 1 depending on which fades are present.
        float alphaDelta = (endAlpha - startAlpha) / 100.0F;
        // scale stays 100 only when startAlpha is 100; otherwise it is null and counts as 1.
        Integer scale = startAlpha;
        if (scale.intValue() != 100) {
            scale = null;
        }
        // With fadeIn alone this is 100 * p * -1 + 100, falling from 100 to 0. With fadeOut alone
        // it is 1 * p * 1 + 0, rising from 0 to 1. With both fades it stays 0, and with neither it
        // stays 100.
        float alpha = (scale == null ? 1 : scale.intValue()) * progress * alphaDelta + startAlpha;

        @kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.zoho.desk.platform.sdk.ui.animation.ZPlatformCollapsingAnimationUtilKt$setFadeAndTranslationAnimation$appBarOffsetListener$1$1", f = "ZPlatformCollapsingAnimationUtil.kt", l = {}, m = "invokeSuspend")
        final class ApplyFadeAndTranslation extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
            @Override
            public final Object invokeSuspend(Object result) {
                kotlin.ResultKt.throwOnFailure(result);
                // With neither fade, both values are 100 and alpha is left alone. Otherwise the
                // multiplier maps onto View's 0 to 1 range: fadeIn alone gives (100 - 100p) / 100
                // = 1 - p, and fadeOut alone gives p / 100 * 100 = p.
                if (startAlpha != 100 || endAlpha != 100) {
                    Float multiplier = startAlpha == 0 ? Float.valueOf(100.0F) : null;
                    view.setAlpha(alpha / 100.0F * (multiplier == null ? 1.0F : multiplier.floatValue()));
                }
                float xStart = translationXStart.element;
                // X is interpolated linearly once a non-zero range exists. For example, start 0,
                // end 40 and progress 0.25 give 10.
                if (xStart != 0.0F || translationXEnd.element != 0.0F) {
                    view.setTranslationX((translationXEnd.element - xStart) * progress + xStart);
                }
                float yStart = translationYStart.element;
                if (yStart != 0.0F || translationYEnd.element != 0.0F) {
                    // Y is interpolated the same way and then truncated to two decimals: 12.3456
                    // becomes 1234 / 100 = 12.34. Negative values truncate toward zero.
                    float translationY = (int) (AnimationUtils.lerp(yStart, translationYEnd.element, progress) * 100) / 100.0F;
                    view.setTranslationY(translationY);
                }
                return Unit.INSTANCE;
            }

            public ApplyFadeAndTranslation(kotlin.coroutines.Continuation<? super ApplyFadeAndTranslation> completion) {
                super(2, (kotlin.coroutines.Continuation) completion);
            }

            @Override
            public final kotlin.coroutines.Continuation<Unit> create(Object value, kotlin.coroutines.Continuation<?> completion) {
                return (kotlin.coroutines.Continuation<Unit>) (kotlin.coroutines.Continuation) new ApplyFadeAndTranslation((kotlin.coroutines.Continuation) completion);
            }

            @Override
            public Object invoke(Object scope, Object completion) {
                return ((ApplyFadeAndTranslation) (Object) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            }
        }

        // The clickability checks below run right after this call and use the alpha computed
        // above, not the view's current alpha.
        ZPlatformUtilKt.runOnMainCoroutineScope(new ApplyFadeAndTranslation(null));
        // A fully transparent view stops taking clicks; with fadeIn alone this happens at progress
        // 1, and with fadeOut alone at progress 0.
        if (alpha == 0.0F && view.isClickable()) {
            view.setClickable(false);
        }
        // Clickability comes back only for views that were clickable at setup, once the computed
        // alpha is above 0 again.
        if (alpha > 0.0F && clickable && !view.isClickable()) {
            view.setClickable(true);
        }
    }
}
