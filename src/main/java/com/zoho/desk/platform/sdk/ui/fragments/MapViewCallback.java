/*
 * Stores the map view it receives in the owning fragment's mapView field, replacing any earlier
 * one, and returns Unit. A null argument fails the parameter check before the field is set.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MapViewCallback extends Lambda<Unit> implements Function1<com.zoho.desk.platform.sdk.ui.classic.mapview.MarkerMapView, Unit> {
    public final BaseScreenFragment owner;

    public MapViewCallback(BaseScreenFragment baseScreenFragment) {
        super(1);
        this.owner = baseScreenFragment;
    }

    @Override
    public Unit invoke(com.zoho.desk.platform.sdk.ui.classic.mapview.MarkerMapView markerMapView) {
        Intrinsics.checkNotNullParameter(markerMapView, "it");
        this.owner.mapView = markerMapView;
        return Unit.INSTANCE;
    }
}
