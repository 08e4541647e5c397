/*
 * Keeps the markers and polylines of a MarkerMapView in step with a changing set of content
 * patterns. addPattern records a pattern and builds view data from a child of the adapter's item.
 * It binds the pattern's values into that view data through the map data bridge. It then asks
 * ItemViewFactory to render the item found for the pattern key onto the map under the pattern's
 * unique id. removePattern undoes this by searching the map's placed and pending markers and
 * polylines for that same unique id, and both methods mutate the patterns list and the map view's
 * collections.
 */
package com.zoho.desk.platform.sdk.ui.classic.mapview.adapter;

import com.zoho.desk.platform.binder.core.ZPlatformMapDataBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.classic.mapview.MarkerMapView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Adapter class responsible for managing map patterns (markers and polylines)
 * within a [MarkerMapView].
 *
 * This adapter handles:
 * - Adding new pattern data to the map
 * - Removing existing pattern data from the map
 * - Keeping track of currently active patterns
 */
public final class MapContentAdapter {
    /**
     * This is the map that receives the overlays. removePattern reads and edits its markers,
     * pendingMarkers, polylines and pendingPolylines collections directly.
     */
    public final MarkerMapView mapView;
    /**
     * This is the container item whose direct children supply the view data template for each
     * pattern.
     */
    public final ZPlatformUIProto.ZPItem item;
    /**
     * Used in addPattern to fill the template view data with a pattern's values.
     */
    public final ZPlatformMapDataBridge mapDataBridge;
    /**
     * Supplies the UI data used to find the item that gets rendered, and is passed on to
     * ItemViewFactory.
     */
    public final ZPlatformComponentListener componentListener;
    /**
     * Holds the patterns currently added, in insertion order. Duplicates are allowed, and
     * removePattern drops only the first equal entry.
     */
    public ArrayList<ZPlatformContentPatternData> patterns;

    /**
     * Adds a new pattern to the map.
     *
     * This method:
     * 1. Adds the pattern data to the internal [patterns] list.
     * 2. Finds the corresponding UI item for the pattern key.
     * 3. Creates view data bindings
     * 4. Renders the corresponding marker or polyline on the map.
     */
    public final void addPattern(ZPlatformContentPatternData data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.patterns.add(data);
        // The item actually rendered is looked up by pattern key in the listener's UI data. This
        // is a separate lookup from the template child chosen below.
        ZPlatformUIProto.ZPItem findItemByKey = ItemViewFactory.findItemByKey(this.item, this.componentListener.zPlatformUIData, data.getPatternKey());
        ZPlatformUIProto.ZPItem item = this.item;
        Intrinsics.checkNotNullParameter(item, "<this>");
        ZPlatformViewData commonChildItemViewData = null;
        String patternKey = data.getPatternKey();
        // The template is the first direct child of item whose key equals the pattern key. A null
        // pattern key skips this search.
        if (patternKey != null) {
            Iterable<ZPlatformUIProto.ZPItem> $this$find$iv = item.getItemsList();
            Intrinsics.checkNotNullExpressionValue($this$find$iv, "itemsList");
            Iterator<ZPlatformUIProto.ZPItem> it = $this$find$iv.iterator();
            Object element$iv = null;
            while (true) {
                if (!it.hasNext()) {
                    element$iv = null;
                    break;
                }
                Object element$iv2 = (ZPlatformUIProto.ZPItem) it.next();
                if (Intrinsics.areEqual(((ZPlatformUIProto.ZPItem) element$iv2).getKey(), patternKey)) {
                    element$iv = element$iv2;
                    break;
                }
            }
            ZPlatformUIProto.ZPItem findKeyItem = (ZPlatformUIProto.ZPItem) element$iv;
            if (findKeyItem != null) {
                commonChildItemViewData = ItemViewFactory.createItemViewData(findKeyItem);
            }
        }
        // When no child matches, the first child serves as the template. For example, children [a,
        // b] with pattern key c use a, and with no children there is no template.
        if (commonChildItemViewData == null) {
            List<ZPlatformUIProto.ZPItem> items = item.getItemsList();
            Intrinsics.checkNotNullExpressionValue(items, "this.itemsList");
            ZPlatformUIProto.ZPItem findFirstItem = kotlin.collections.CollectionsKt.getOrNull(items, 0);
            if (findFirstItem != null) {
                commonChildItemViewData = ItemViewFactory.createItemViewData(findFirstItem);
            }
        }
        if (commonChildItemViewData != null) {
            ZPlatformViewData[] itemValueData = {commonChildItemViewData};
            // The bridge receives the pattern and a one-element list holding the template. It
            // returns the bound view data, which the lookup then searches by key.
            ArrayList viewDataList = this.mapDataBridge.bindItems(data, kotlin.collections.CollectionsKt.arrayListOf(itemValueData));

            // If no item matches the pattern key nothing is drawn, though the pattern stays in
            // patterns.
            if (findItemByKey != null) {
                ItemViewFactory.addItemView(findItemByKey, this.mapView, data.getUniqueId(), new ViewDataLookup(viewDataList), this.componentListener);
            }
        } else {
            // Without a template the item is still rendered, but the lookup has no list and
            // answers null for every key.
            if (findItemByKey != null) {
                ItemViewFactory.addItemView(findItemByKey, this.mapView, data.getUniqueId(), new ViewDataLookup(null), this.componentListener);
            }
        }
    }

    /**
     * Removes a pattern from the map and internal list.
     *
     * This method attempts to remove the data from both
     * markers and polylines on the [MarkerMapView], placed or still pending.
     */
    public final void removePattern(ZPlatformContentPatternData data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // The pattern leaves the list before the map is searched, so it is dropped from patterns
        // even when no overlay is found.
        this.patterns.remove(data);
        MarkerMapView markerMapView = this.mapView;
        String uniqueId = data.getUniqueId();
        if (markerMapView == null) {
            throw null;
        }
        Intrinsics.checkNotNullParameter(uniqueId, "id");
        Intrinsics.checkNotNullParameter(uniqueId, "id");
        // Placed markers are matched by their snippet, which holds the unique id (their tag is the
        // item key), and only the first match is removed.
        Iterator<Marker> it = markerMapView.markers.iterator();
        Object obj = null;
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            Marker element = it.next();
            if (Intrinsics.areEqual(element.getSnippet(), uniqueId)) {
                obj = element;
                break;
            }
        }
        Marker existingMarker = (Marker) obj;
        if (existingMarker != null) {
            existingMarker.remove();
            markerMapView.markers.remove(existingMarker);
        }

        // Pending markers are searched only when no placed marker matched. In each key's list, the
        // first options with a matching snippet is removed, so one id can clear an entry from
        // several lists.
        if (existingMarker == null) {
            for (Map.Entry<String, List<MarkerOptions>> entry : markerMapView.pendingMarkers.entrySet()) {
                MarkerOptions $this$removePendingMarker_u24lambda_u2d1$iv = null;
                for (MarkerOptions pendingMarker : entry.getValue()) {
                    if (Intrinsics.areEqual(pendingMarker.getSnippet(), uniqueId)) {
                        $this$removePendingMarker_u24lambda_u2d1$iv = pendingMarker;
                        break;
                    }
                }
                if ($this$removePendingMarker_u24lambda_u2d1$iv != null) {
                    entry.getValue().remove($this$removePendingMarker_u24lambda_u2d1$iv);
                }
            }
        }
        // Polylines are searched whether or not a marker was removed, so one id can clear both
        // kinds of overlay.
        Intrinsics.checkNotNullParameter(uniqueId, "id");
        Iterator<Polyline> it2 = markerMapView.polylines.iterator();
        Object obj2 = null;
        while (true) {
            if (!it2.hasNext()) {
                obj2 = null;
                break;
            }
            Polyline element2 = it2.next();
            Object polylineTag = element2.getTag();
            if (Intrinsics.areEqual(polylineTag, uniqueId)) {
                obj2 = element2;
                break;
            }
        }
        Polyline existingPolyline = (Polyline) obj2;
        if (existingPolyline != null) {
            existingPolyline.remove();
            markerMapView.polylines.remove(existingPolyline);
        }

        // A polyline that has not been placed yet is dropped from pendingPolylines by the same id.
        if (existingPolyline == null) {
            markerMapView.pendingPolylines.remove(uniqueId);
        }
    }

    /**
     * All four arguments are required, and the adapter starts with no patterns.
     */
    public MapContentAdapter(MarkerMapView mapView, ZPlatformUIProto.ZPItem item, ZPlatformMapDataBridge zPlatformMapDataBridge, ZPlatformComponentListener componentListener) {
        Intrinsics.checkNotNullParameter(mapView, "mapView");
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(zPlatformMapDataBridge, "zPlatformMapDataBridge");
        Intrinsics.checkNotNullParameter(componentListener, "componentListener");
        this.mapView = mapView;
        this.item = item;
        this.mapDataBridge = zPlatformMapDataBridge;
        this.componentListener = componentListener;
        this.patterns = new ArrayList<>();
    }
}
