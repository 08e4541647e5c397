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

import f.c.a.c.t.f_2;

import kotlin.Pair;
import kotlin.Unit;
import i.q.j.a.i_2;
import kotlin.jvm.internal.Lambda;
import i.s.c.o;
import i.s.c.p;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import java.util.Iterator;
import java.util.List;

/**
 * Binds collapsing header views to the app bar's scroll offset, and drives translate and fade
 * animations from the collapse progress.
 */
public final class ZPlatformCollapsingAnimationUtilKt {
    /**
     * Copies colors and text style of both views into the behaviour and records their geometry on
     * layout. Returns an action that removes the offset listener and both layout listeners; call
     * it when the views go away.
     */
    public static final kotlin.jvm.functions.Function0<n_2> bindCollapsingViews(ViewGroup parentView, ZPlatformCollapsingBehaviour collapsingBehaviour, View collapsedView, View expandedView, View ctaParentView) {
        AppBarLayout appBarLayout = ZPlatformUtilKt.findAppBarLayout(parentView);
        AppBarLayout.f_2 offsetListener = appBarLayout == null ? null : attachOffsetListener(appBarLayout, collapsingBehaviour, expandedView);

        // A measure spec of 0 is UNSPECIFIED with size 0, so the view takes its wanted size before
        // the first layout pass.
        collapsedView.measure(0, 0);

        // Background color of the collapsed view, falling back to its shape color
        Drawable background = collapsedView.getBackground();
        Integer backgroundColor = null;

        // Only a ColorDrawable yields a color. Any other drawable, or none, falls back to the
        // shape color, and with no shape to 0 (transparent ARGB).
        ColorDrawable colorDrawable = background instanceof ColorDrawable ? (ColorDrawable) background : null;

        if (colorDrawable != null) {
            backgroundColor = Integer.valueOf(colorDrawable.getColor());
        }

        int color;

        if (backgroundColor == null) {
            color = collapsingBehaviour.collapsedShape == null ? 0 : collapsingBehaviour.collapsedShape.color;
        } else {
            color = backgroundColor;
        }

        collapsingBehaviour.collapsedBackgroundColor = color;

        // Text properties are recorded only for a TextView; for other views the behaviour keeps
        // its previous values.
        if (collapsedView instanceof TextView) {
            TextView textView = (TextView) collapsedView;
            collapsingBehaviour.collapsedTextColor = textView.getCurrentTextColor();
            collapsingBehaviour.collapsedMaxLines = textView.getMaxLines();
            collapsingBehaviour.collapsedTextSize = textView.getTextSize();
        }

        // Background color of the expanded view, falling back to its shape color
        background = expandedView.getBackground();
        backgroundColor = null;

        colorDrawable = background instanceof ColorDrawable ? (ColorDrawable) background : null;

        if (colorDrawable != null) {
            backgroundColor = Integer.valueOf(colorDrawable.getColor());
        }

        if (backgroundColor == null) {
            color = collapsingBehaviour.expandedShape == null ? 0 : collapsingBehaviour.expandedShape.color;
        } else {
            color = backgroundColor;
        }

        collapsingBehaviour.expandedBackgroundColor = color;

        if (expandedView instanceof TextView) {
            TextView textView = (TextView) expandedView;
            collapsingBehaviour.expandedTextColor = textView.getCurrentTextColor();
            collapsingBehaviour.expandedMaxLines = textView.getMaxLines();
            collapsingBehaviour.expandedTextSize = textView.getTextSize();
        }

        // Captures position, size and padding of the collapsed view once it is laid out
        final class CollapsedViewSync extends k_2 implements kotlin.jvm.functions.Function0 {
            public CollapsedViewSync() {
                super(0);
            }

            @Override
            public Object invoke() {
                collapsedView.getLocationInWindow(collapsingBehaviour.collapsedLocation);
                collapsingBehaviour.collapsedHeight = collapsedView.getMeasuredHeight();
                collapsingBehaviour.collapsedWidth = collapsedView.getWidth();
                collapsingBehaviour.collapsedPadding.start = collapsedView.getPaddingStart();
                collapsingBehaviour.collapsedPadding.top = collapsedView.getPaddingTop();
                collapsingBehaviour.collapsedPadding.end = collapsedView.getPaddingEnd();
                collapsingBehaviour.collapsedPadding.bottom = collapsedView.getPaddingBottom();
                // Called only after every field above is set, so the behaviour always sees a
                // complete snapshot.
                collapsingBehaviour.onCollapsedViewLaidOut();
                return n_2.a;
            }
        }

        // The returned action removes this listener and is kept for cleanup.
        kotlin.jvm.functions.Function0 removeCollapsedListener = LayoutListenerHelper.instance.addLayoutListener(collapsedView.getViewTreeObserver(), new CollapsedViewSync());

        // Captures position, size and padding of the expanded view once it is laid out
        final class ExpandedViewSync extends k_2 implements kotlin.jvm.functions.Function0 {
            public ExpandedViewSync() {
                super(0);
            }

            @Override
            public Object invoke() {
                expandedView.getLocationInWindow(collapsingBehaviour.expandedLocation);
                // For a non-TextView the size comes from layout params. These can be MATCH_PARENT
                // (-1) or WRAP_CONTENT (-2) rather than pixels.
                if (expandedView instanceof TextView) {
                    TextView textView = (TextView) expandedView;
                    collapsingBehaviour.expandedWidth = textView.getWidth();
                    collapsingBehaviour.expandedHeight = textView.getHeight();
                } else {
                    collapsingBehaviour.expandedHeight = expandedView.getLayoutParams().height;
                    collapsingBehaviour.expandedWidth = expandedView.getLayoutParams().width;
                }
                collapsingBehaviour.expandedPadding.start = expandedView.getPaddingStart();
                collapsingBehaviour.expandedPadding.top = expandedView.getPaddingTop();
                collapsingBehaviour.expandedPadding.end = expandedView.getPaddingEnd();
                collapsingBehaviour.expandedPadding.bottom = expandedView.getPaddingBottom();
                collapsingBehaviour.onExpandedViewLaidOut();
                return n_2.a;
            }
        }

        kotlin.jvm.functions.Function0 removeExpandedListener = LayoutListenerHelper.instance.addLayoutListener(expandedView.getViewTreeObserver(), new ExpandedViewSync());

        ViewGroup.LayoutParams layoutParams = ctaParentView.getLayoutParams();

        CoordinatorLayout.f_2 coordinatorParams = layoutParams instanceof CoordinatorLayout.f_2 ? (CoordinatorLayout.f_2) layoutParams : null;

        // Skipped when the layout params are another type or a is already set, so an existing
        // value is left alone.
        if (coordinatorParams != null && coordinatorParams.a == null) {
            coordinatorParams.b(collapsingBehaviour);
        }

        AppBarLayout appBar = ZPlatformUtilKt.findAppBarLayout(parentView);

        if (appBar != null) {
            ViewTreeObserver appBarObserver = appBar.getViewTreeObserver();
            // Keeps firing on each layout pass until the app bar has a positive scroll range, then
            // records its state once and removes itself.
            appBarObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (appBar.getTotalScrollRange() > 0) {
                        // bottom equals top plus height, so this is true whenever top is not 0.
                        // For example, height 200 and bottom 150 means top is -50.
                        if (appBar.getHeight() - appBar.getBottom() != 0) {
                            collapsingBehaviour.isAppBarOffset = true;
                        }
                        collapsingBehaviour.appBarTop = appBar.getTop();
                        ViewTreeObserver observer = appBarObserver;
                        // A ViewTreeObserver that is no longer alive throws on removal, so removal
                        // only goes through a live one.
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

        final class CollapsingCleanup extends k_2 implements kotlin.jvm.functions.Function0 {
            public CollapsingCleanup() {
                super(0);
            }

            @Override
            public Object invoke() {
                // The app bar is looked up again at cleanup time rather than reusing the one found
                // at bind time.
                AppBarLayout currentAppBar = ZPlatformUtilKt.findAppBarLayout(parentView);
                if (currentAppBar != null) {
                    currentAppBar.e(offsetListener);
                }
                removeCollapsedListener.invoke();
                removeExpandedListener.invoke();
                return n_2.a;
            }
        }

        return new CollapsingCleanup();
    }

    public static final AppBarLayout.f_2 attachOffsetListener(AppBarLayout appBarLayout, ZPlatformCollapsingBehaviour viewBehaviour, View expandedView) {
        // The same lambda instance is returned so that cleanup can pass it to e.
        AppBarLayout.f_2 offset = (layout, verticalOffset) -> onAppBarOffsetChanged(viewBehaviour, expandedView, layout, verticalOffset);
        appBarLayout.a(offset);
        return offset;
    }

    /**
     * Only the first translate animation is used. The fade flags come from any fadeIn or fadeOut
     * entry. Without a translate animation nothing is attached, fades included, and a no-op action
     * is returned.
     */
    public static final kotlin.jvm.functions.Function0<n_2> setupTranslationAnimation(View view, List<ZPlatformUIProto.ZPAnimation> animationList, Activity activity, ViewGroup parentView) {
        boolean hasFadeIn = ZPlatformUtilKt.anyMatch(animationList, FadeInFilter.INSTANCE);
        boolean hasFadeOut = ZPlatformUtilKt.anyMatch(animationList, FadeOutFilter.INSTANCE);

        // The layout listener fills these and the offset listener reads them. While both start and
        // end of an axis are 0, translation on that axis is skipped.
        final p translationXStart = new p();
        final p translationXEnd = new p();
        final p translationYStart = new p();
        final p translationYEnd = new p();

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
            o isMeasured = new o();
            // Resolves the translation range once the view has a measured size
            treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ZPlatformUIProto.ZPSize startX = translationAnimation.getConfiguration().getTranslationValue().getStartX();
                    ZPlatformUIProto.ZPSize endX = translationAnimation.getConfiguration().getTranslationValue().getEndX();
                    g_2 horizontalRange = ViewLayoutUtils.resolveTranslationRange(view, activity, view.getMeasuredWidth(), startX, endX);
                    translationXStart.a = ((Number) horizontalRange.a_4).floatValue();
                    translationXEnd.a = ((Number) horizontalRange.b).floatValue();
                    ZPlatformUIProto.ZPSize startY = translationAnimation.getConfiguration().getTranslationValue().getStartY();
                    ZPlatformUIProto.ZPSize endY = translationAnimation.getConfiguration().getTranslationValue().getEndY();
                    g_2 verticalRange = ViewLayoutUtils.resolveTranslationRange(view, activity, view.getMeasuredHeight(), startY, endY);
                    translationYStart.a = ((Number) verticalRange.a_4).floatValue();
                    translationYEnd.a = ((Number) verticalRange.b).floatValue();
                    // Ranges are recomputed on every layout pass until the view has a nonzero
                    // width and height.
                    isMeasured.a = view.getMeasuredWidth() != 0 && view.getMeasuredHeight() != 0;
                    if (isMeasured.a && treeObserver.isAlive()) {
                        treeObserver.removeOnGlobalLayoutListener(this);
                    }
                }
            });
            // Captured before any fade, so clicks are only ever restored on a view that started
            // clickable.
            boolean clickable = view.isClickable();
            AppBarLayout.f_2 offsetListener = (layout, verticalOffset) -> setFadeAndTranslationAnimation(hasFadeIn, hasFadeOut, view, clickable, translationXStart, translationXEnd, translationYStart, translationYEnd, layout, verticalOffset);
            // A null parentView or a missing app bar means no listener is attached, and cleanup
            // then does nothing.
            AppBarLayout appBarLayout = parentView != null
                    ? (AppBarLayout) parentView.findViewById(com.zoho.desk.platform.sdk.view.R.id.z_platform_appbar_layout)
                    : null;
            if (appBarLayout != null) {
                appBarLayout.a(offsetListener);
            }

            final class AppBarCleanup extends k_2 implements kotlin.jvm.functions.Function0 {
                public AppBarCleanup() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    if (appBarLayout != null) {
                        appBarLayout.e(offsetListener);
                    }
                    return n_2.a;
                }
            }

            return new AppBarCleanup();
        }
        return NoOpAction.INSTANCE;
    }

    /**
     * Starts the fade and translation update in the behaviour's scope, then hides the expanded
     * view (INVISIBLE keeps its space). The check avoids repeating setVisibility on every scroll
     * tick.
     */
    public static final void onAppBarOffsetChanged(ZPlatformCollapsingBehaviour viewBehaviour, View expandedView, AppBarLayout appBarLayout, int offset) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();

        f_2.c2(viewBehaviour.coroutineScope, j0.a(), null, new FadeTranslationUpdate(totalScrollRange, offset, viewBehaviour, null), 2, null);

        if (expandedView.getVisibility() != 4) {
            expandedView.setVisibility(4);
        }
    }

    /**
     * Example: total range 200 and offset -50 give 1 - 150/200 = 0.25.
     */
    public static final void setFadeAndTranslationAnimation(boolean hasFadeIn, boolean hasFadeOut, View view, boolean clickable, p translationXStart, p translationXEnd, p translationYStart, p translationYEnd, AppBarLayout appBarLayout, int verticalOffset) {
        // Collapse progress: 0 when fully expanded, 1 when fully collapsed
        float progress = 1.0F - (float) (appBarLayout.getTotalScrollRange() + verticalOffset) / appBarLayout.getTotalScrollRange();
        // fadeIn sets the end alpha to 0 and fadeOut sets the start alpha to 0, on a 0 to 100
        // scale.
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
        float alphaDelta = (endAlpha - startAlpha) / 100.0F;
        Integer scale = startAlpha;
        if (scale.intValue() != 100) {
            scale = null;
        }
        // With fadeIn only, alpha = 100 - 100·progress. With fadeOut only, alpha = progress on a 0
        // to 1 scale. With both it stays 0.
        float alpha = (scale == null ? 1 : scale.intValue()) * progress * alphaDelta + startAlpha;

        @i.q.j.a.e_2(c = "com.zoho.desk.platform.sdk.ui.animation.ZPlatformCollapsingAnimationUtilKt$setFadeAndTranslationAnimation$appBarOffsetListener$1$1", f = "ZPlatformCollapsingAnimationUtil.kt", l = {}, m = "invokeSuspend")
        final class ApplyFadeAndTranslation extends i_2 implements kotlin.jvm.functions.Function2 {
            @Override
            public final Object invokeSuspend(Object result) {
                f_2.V2(result);
                // With neither fade, alpha is left untouched. A start of 0 means alpha is already
                // on a 0 to 1 scale, and the 100 multiplier cancels the division. Example: fadeOut
                // at progress 0.25 gives 0.25, and fadeIn gives 0.75.
                if (startAlpha != 100 || endAlpha != 100) {
                    Float multiplier = startAlpha == 0 ? Float.valueOf(100.0F) : null;
                    view.setAlpha(alpha / 100.0F * (multiplier == null ? 1.0F : multiplier.floatValue()));
                }
                float xStart = translationXStart.a;
                if (xStart != 0.0F || translationXEnd.a != 0.0F) {
                    // Linear interpolation: start 0, end 100 and progress 0.25 give 25.
                    view.setTranslationX((translationXEnd.a - xStart) * progress + xStart);
                }
                float yStart = translationYStart.a;
                if (yStart != 0.0F || translationYEnd.a != 0.0F) {
                    // Truncated to two decimals: 12.3456 becomes 12.34.
                    float translationY = (int) (((f.a.a.a.a) null).a(translationYEnd.a, yStart, progress, yStart) * 100) / 100.0F;
                    view.setTranslationY(translationY);
                }
                return n_2.a;
            }

            public ApplyFadeAndTranslation(kotlin.coroutines.Continuation<? super ApplyFadeAndTranslation> completion) {
                super(2, (kotlin.coroutines.Continuation) completion);
            }

            @Override
            public final kotlin.coroutines.Continuation<n_2> create(Object value, kotlin.coroutines.Continuation<?> completion) {
                return (kotlin.coroutines.Continuation<n_2>) (kotlin.coroutines.Continuation) new ApplyFadeAndTranslation((kotlin.coroutines.Continuation) completion);
            }

            @Override
            public Object invoke(Object scope, Object completion) {
                return ((ApplyFadeAndTranslation) (Object) create((a0) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(n_2.a);
            }
        }

        // The view update runs in a coroutine, while the clickable toggles below apply
        // immediately.
        ZPlatformUtilKt.launchCoroutine(new ApplyFadeAndTranslation(null));
        // A fully transparent view stops taking clicks. They come back once alpha rises, but only
        // if the view was clickable at setup.
        if (alpha == 0.0F && view.isClickable()) {
            view.setClickable(false);
        }
        if (alpha > 0.0F && clickable && !view.isClickable()) {
            view.setClickable(true);
        }
    }
}
