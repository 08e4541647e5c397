/*
 * Configures a RecyclerView for a list segment fragment once the view exists. It stores the view
 * on the fragment, attaches a scroll listener that shows or hides the floating holder according to
 * the segment's animations, and tints the overscroll edge effect from the segment style. Both the
 * animation scan and the tint read listItemSegment, which must be initialised before this runs or
 * an uninitialised-property exception is thrown.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.data.UiStateStore;
import com.zoho.desk.platform.sdk.ui.classic.FabScrollListener;
import com.zoho.desk.platform.sdk.ui.classic.ViewLayoutUtils;
import com.zoho.desk.platform.sdk.ui.classic.ViewStyleKt;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ListItemSetupAction extends Lambda implements Function1 {
   public final ListSegmentFragment fragment;

   public ListItemSetupAction(ListSegmentFragment owner) {
      super(1);
      this.fragment = owner;
   }

   public Object invoke(Object arg) {
      RecyclerView recyclerView = (RecyclerView)arg;
      Intrinsics.checkNotNullParameter(recyclerView, "it");
      ListSegmentFragment listSegmentFragment = this.fragment;
      // Assigned before the segment check, so the fragment keeps this view even when
      // listItemSegment is unset and the call then throws.
      listSegmentFragment.recyclerView = recyclerView;
      UiStateStore uiStore = listSegmentFragment.getAppData().getUiStateStore();
      ListSegmentFragment listSegmentFragment2 = this.fragment;
      ZPlatformUIProto.ZPSegment segment = listSegmentFragment2.listItemSegment;
      if (segment == null) {
         Intrinsics.throwUninitializedPropertyAccessException("listItemSegment");
         throw null;
      }

      ViewGroup fabHolder = listSegmentFragment2.floatingWrapper;
      Intrinsics.checkNotNullParameter(recyclerView, "<this>");
      ArrayList hideKey = new ArrayList();
      ArrayList showKey = new ArrayList();
      Iterable animations = segment.getSegmentAnimationList();
      // A null animation list leaves both key lists empty, and the listener is still attached.
      if (animations != null) {
         Iterator iterator = animations.iterator();

         // Sort the segment's animation keys into those shown and those hidden while scrolling.
         while(iterator.hasNext()) {
            ZPlatformUIProto.ZPSegment.ZPSegmentAnimation anim = (ZPlatformUIProto.ZPSegment.ZPSegmentAnimation)iterator.next();
            Intrinsics.checkNotNullExpressionValue(anim, "it");
            // One entry can land in both lists: an animation whose fadeIn and fadeOut filters both
            // match in uiStore adds its key to showKey and also to hideKey.
            if (!ViewLayoutUtils.filterAnimations(anim, uiStore, ZPlatformUIProto.ZPAnimation.ZPAnimationType.fadeIn).isEmpty()) {
               showKey.add(anim.getKey());
            }

            if (!ViewLayoutUtils.filterAnimations(anim, uiStore, ZPlatformUIProto.ZPAnimation.ZPAnimationType.fadeOut).isEmpty()) {
               hideKey.add(anim.getKey());
            }
         }
      }

      FabScrollListener scrollListener = new FabScrollListener(hideKey, showKey, fabHolder);
      // The listener is added rather than set, so existing scroll listeners remain, and running
      // this twice on the same view attaches two listeners.
      recyclerView.addOnScrollListener(scrollListener);
      ZPlatformUIProto.ZPSegment currentSegment = this.fragment.listItemSegment;
      if (currentSegment == null) {
         Intrinsics.throwUninitializedPropertyAccessException("listItemSegment");
         throw null;
      }

      ZPlatformUIProto.ZPItemStyle style = currentSegment.getStyle();
      String tintColorId;
      // Without a style, a null tint id is passed and applyEdgeEffectColor decides the colour.
      if (style != null) {
         tintColorId = style.getTintColorId();
      } else {
         tintColorId = null;
      }

      ViewStyleKt.applyEdgeEffectColor(recyclerView, tintColorId, this.fragment.getComponentListener().zPlatformThemeData);
      return Unit.INSTANCE;
   }
}
