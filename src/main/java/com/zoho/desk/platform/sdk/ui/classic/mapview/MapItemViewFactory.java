package com.zoho.desk.platform.sdk.ui.classic.mapview;

import android.view.View;
import android.view.ViewGroup;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ViewUtilsKt;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Factory responsible for creating and binding map-based item views
 * from the Platform UI model ({@link ZPlatformUIProto.ZPItem}).
 *
 * This object acts as a bridge between:
 * - The Platform UI item descriptor
 * - A parent view where the map item may be attached
 * - A {@link MapItemView} render target for map accessory content
 */
public final class MapItemViewFactory {
    /**
     * Creates and binds a {@link MapItemView} to the provided parent view.
     *
     * This method:
     * 1. Creates a {@link MapItemView} using the component listener’s nested view factory.
     * 2. Retrieves view data corresponding to the item key via [uiData].
     * 3. Bind the data to the map item view.
     * 4. Adds the view into the parent container.
     *
     * If the created view is not of type {@link MapItemView}, the method safely exits.
     */
    public static final void bindMapView(
        ZPlatformUIProto.ZPItem $this$bindMapView,
        ViewGroup parent,
        String recordId,
        Function1<? super String, ? extends ZPlatformViewData> uiData,
        ZPlatformComponentListener componentListener) {
        Intrinsics.checkNotNullParameter($this$bindMapView, "<this>");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(recordId, "recordId");
        Intrinsics.checkNotNullParameter(uiData, "uiData");

        MapItemView mapItemView = null;
        // Without a listener or an addNestedChild function, no view is created and the method
        // returns without adding anything.
        Function2 addNestedChild = componentListener != null ? componentListener.addNestedChild : null;
        View view = null;
        if (addNestedChild != null) {
            view = (View) addNestedChild.invoke($this$bindMapView, null);
        }
        final View viewMapView = view;
        // Any view that is not a MapItemView is ignored, and the parent stays unchanged.
        if (viewMapView instanceof MapItemView) {
            mapItemView = ((MapItemView) viewMapView);
        }

        if (mapItemView != null) {
            String key = $this$bindMapView.getKey();
            Intrinsics.checkNotNullExpressionValue(key, "key");
            ZPlatformViewData viewData = uiData.invoke(key);
            // The callback rebinds the same view whenever the data for this key and record changes
            // later. The direct bindData call below covers the initial value.
            ViewUtilsKt.bindViewData(mapItemView, $this$bindMapView.getKey(), componentListener, recordId, new Function1<ZPlatformViewData, Unit>() {
                @Override
                public Unit invoke(ZPlatformViewData itemData) {
                    ((MapItemView) viewMapView).bindData(itemData, recordId);
                    return Unit.INSTANCE;
                }
            });

            // viewData is null when uiData has no entry for the key, and it is passed on as is.
            mapItemView.bindData(viewData, recordId);

            // The view is added only after the first bind, so it never appears without data.
            parent.addView(mapItemView);
        }
    }
}
