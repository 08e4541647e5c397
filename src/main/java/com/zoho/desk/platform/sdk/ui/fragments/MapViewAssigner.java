/*
 * Captures the MarkerMapView it receives into the owning fragment's mapView field, replacing any
 * earlier one. A null argument fails the non-null check before the assignment, and the call
 * returns Unit.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import com.zoho.desk.platform.sdk.ui.classic.mapview.MarkerMapView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MapViewAssigner extends Lambda implements Function1 {
   public final BaseScreenFragment fragment;

   public MapViewAssigner(BaseScreenFragment owner) {
      super(1);
      this.fragment = owner;
   }

   public Object invoke(Object arg) {
      MarkerMapView it = (MarkerMapView)arg;
      Intrinsics.checkNotNullParameter(it, "it");
      fragment.mapView = it;
      return Unit.INSTANCE;
   }
}
