/*
 * Hosts one MarkerMapView that fills this frame. The constructor builds the map and hands it to
 * the listener's onMapCreate, so the screen has it before any data is bound. bindData then builds
 * the item's child items inside that map view.
 */
package com.zoho.desk.platform.sdk.ui.classic.mapview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

/**
 * The view of a mapView item: a MarkerMapView, handed to the screen through onMapCreate, on which
 * the item's accessory children (markers and lines) are drawn from the bound data.
 */
public final class MapItemView extends FrameLayout {
    public final ZPlatformUIProto.ZPItem item;
    public final ZPlatformComponentListener componentListener;
    public final MarkerMapView mapView;

    public MapItemView(Context context, ZPlatformUIProto.ZPItem item, ZPlatformOnNavigationHandler navigationHandler,
            ZPlatformComponentListener componentListener) {
        super(context);
        this.item = item;
        this.componentListener = componentListener;
        this.mapView = new MarkerMapView(context);
        addView(mapView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Either a null listener or a null onMapCreate skips the callback, and the map is still
        // added.
        if (componentListener != null && componentListener.onMapCreate != null) {
            componentListener.onMapCreate.invoke(mapView);
        }
    }

    public void bindData(ZPlatformViewData viewData, String recordId) {
        for (ZPlatformUIProto.ZPItem child : item.getItemsList()) {
            // Every key lookup for the children returns the same viewData, whatever key is asked
            // for, and recordId becomes each child's record id.
            ItemViewFactory.addItemView(child, mapView, recordId, key -> viewData, componentListener);
        }
    }
}
