/*
 * When a bottom-sheet animation ends, sets the sheet state from the screen's configured detent and
 * then tells the view model the sheet has expanded. Full and half-expandable detents restore a
 * saved state, falling back to collapsed, while any other detent expands the sheet. A null
 * bottomSheetBehavior skips the state steps, but viewModel must be set or the call throws.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.screens.ViewStateKt;
import com.zoho.desk.platform.sdk.ui.viewmodel.BottomSheetViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class DetentAnimationListener extends AnimatorListenerAdapter {
    public final ZPlatformBottomSheetFragment $screen;

    public DetentAnimationListener(ZPlatformBottomSheetFragment zPlatformBottomSheetFragment) {
        this.$screen = zPlatformBottomSheetFragment;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        ZPlatformUIProto.ZPScreen.ZPScreenConfiguration.ZPDetentState detentState = ScreenUtilsKt.getDetentState(this.$screen);
        // For the full detent, the peek height is set to automatic (-1) with animation before the
        // state, so a restored collapsed state uses the automatic peek height.
        if (detentState == ZPlatformUIProto.ZPScreen.ZPScreenConfiguration.ZPDetentState.full) {
            BottomSheetBehavior peekBehavior = this.$screen.bottomSheetBehavior;
            if (peekBehavior != null) {
                peekBehavior.setPeekHeight(-1, true);
            }
            BottomSheetBehavior stateBehavior = this.$screen.bottomSheetBehavior;
            if (stateBehavior != null) {
                Integer restoreBottomSheetState = ViewStateKt.restoreBottomSheetState(this.$screen);
                // 4 is BottomSheetBehavior.STATE_COLLAPSED, used when restoreBottomSheetState
                // returns null.
                stateBehavior.setState(restoreBottomSheetState == null ? 4 : restoreBottomSheetState.intValue());
            }
        } else if (detentState == ZPlatformUIProto.ZPScreen.ZPScreenConfiguration.ZPDetentState.halfExpandable) {
            BottomSheetBehavior halfBehavior = this.$screen.bottomSheetBehavior;
            if (halfBehavior != null) {
                Integer restoredState = ViewStateKt.restoreBottomSheetState(this.$screen);
                halfBehavior.setState(restoredState == null ? 4 : restoredState.intValue());
            }
        } else {
            BottomSheetBehavior expandBehavior = this.$screen.bottomSheetBehavior;
            if (expandBehavior != null) {
                // 3 is BottomSheetBehavior.STATE_EXPANDED.
                expandBehavior.setState(3);
            }
        }
        // This runs after every detent branch, so onExpanded fires even when the restored state
        // left the sheet collapsed.
        BottomSheetViewModel listViewModel = this.$screen.viewModel;
        if (listViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        listViewModel.onExpanded();
    }
}
