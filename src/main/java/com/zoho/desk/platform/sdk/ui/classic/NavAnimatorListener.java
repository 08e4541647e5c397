/*
 * Animator listener that schedules AnimationEndCoroutine on the main coroutine scope once the
 * animation has both started and ended, and only when removeOnEnd is set. Cancel and repeat events
 * only check their argument.
 */
package com.zoho.desk.platform.sdk.ui.classic;

import android.animation.Animator;

import com.zoho.desk.platform.sdk.ui.fragments.BaseScreenFragment;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;

import kotlin.jvm.internal.Intrinsics;

public final class NavAnimatorListener implements Animator.AnimatorListener {
    public final BaseScreenFragment fragment;
    public final boolean removeOnEnd;
    /**
     * Set on the first start and never cleared, so every later end of this animator also triggers
     * the block when removeOnEnd is true.
     */
    public boolean started;

    public NavAnimatorListener(boolean removeOnEnd, BaseScreenFragment fragment) {
        this.removeOnEnd = removeOnEnd;
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        started = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        // Android calls onAnimationEnd after onAnimationCancel as well, so a cancelled animation
        // that had started still runs the block.
        if (removeOnEnd && started) {
            ZPlatformUtilKt.runOnMainCoroutineScope(new AnimationEndCoroutine(fragment, null));
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
    }
}
