/*
 * Turns one map-accessory item from the UI model into a Google Maps overlay and adds it to a
 * MarkerMapView parent. bindMapItem reads the item's accessory type and looks up the item's view
 * data through uiData using the item key. For a marker it builds MarkerOptions with an icon and
 * the first coordinate. For a line it builds PolylineOptions from every complete coordinate, with
 * pattern, caps, visibility, color and width taken from the item style. The recordId goes onto the
 * marker snippet and is passed as the polyline id, so MapContentAdapter.removePattern can later
 * find the overlay by that id. Nothing is drawn when the parent is not a MarkerMapView or the data
 * is missing.
 */
package com.zoho.desk.platform.sdk.ui.classic.mapview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.theme.FontStyleKt;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility object responsible for rendering Map related items
 * (markers and polylines) from the Platform UI model.
 *
 * This class converts `ZPItem` definitions into Google Maps SDK
 * overlay options and binds them to a `MarkerMapView`.
 *
 * Supported map accessory types:
 * - `marker` → marker options
 * - `line`   → polyline options
 */
public final class MapItemRenderer {
    /**
     * Handle binding map items to the appropriate parent view.
     *
     * This method acts as the entry point for map-related item rendering.
     * It builds the overlay options based on the
     * [map accessory type][ZPlatformUIProto.ZPMapAccessoryStyle.ZPMapAccessoryType].
     *
     * Supported map components:
     *
     * Marker [ZPlatformUIProto.ZPMapAccessoryStyle.ZPMapAccessoryType.marker]
     * - Renders a marker on [MarkerMapView].
     * - Position is derived from the first of [ZPlatformViewData.MapComponentValue.coordinates].
     * - Visual appearance may use [ZPlatformViewData.ImageValue].
     * Polyline [ZPlatformUIProto.ZPMapAccessoryStyle.ZPMapAccessoryType.line]
     * - Renders a polyline on [MarkerMapView].
     * - Geometry is defined by [ZPlatformViewData.MapComponentValue.coordinates].
     * - Stroke width is controlled by [ZPlatformUIProto.ZPItem.itemSizeAttribute].
     * - Style is controlled by [ZPlatformUIProto.ZPMapAccessoryStyle.ZPMapLineType].
     */
    public static final void bindMapItem(
        ZPlatformUIProto.ZPItem $this$bindMapItem,
        ViewGroup parent,
        String recordId,
        Function1<? super String, ? extends ZPlatformViewData> uiData,
        ZPlatformComponentListener componentListener) {
        Intrinsics.checkNotNullParameter($this$bindMapItem, "<this>");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(recordId, "recordId");
        Intrinsics.checkNotNullParameter(uiData, "uiData");
        // The accessory type comes from the item's style. A null type, or any type other than
        // marker or line, falls through the switch and renders nothing.
        ZPlatformUIProto.ZPMapAccessoryStyle.ZPMapAccessoryType mapAccType = $this$bindMapItem.getStyle().getMapAccessoryStyle().getMapAccessoryType();
        if (mapAccType != null) {
            switch (mapAccType) {
                case marker:
                {
                    String key = $this$bindMapItem.getKey();
                    Intrinsics.checkNotNullExpressionValue(key, "key");
                    // View data is looked up by the item's own key, so uiData must hold an entry
                    // under that key. A null result skips the marker without any error.
                    ZPlatformViewData data = uiData.invoke(key);
                    if (data != null) {
                        MarkerMapView mapView;
                        // Markers can only be added to a MarkerMapView. Any other parent leaves
                        // mapView null, and the item is ignored.
                        if (parent instanceof MarkerMapView) {
                            mapView = (MarkerMapView) parent;
                        } else {
                            mapView = null;
                        }
                        if (mapView != null) {
                            MarkerOptions markerOptions = new MarkerOptions();
                            // Identifies the marker while it is still pending
                            markerOptions.snippet(recordId);
                            ZPlatformViewData.ImageValue imageValue = data.getImageValue();
                            Drawable placeHolderIcon;
                            Bitmap bitmap;
                            // A placeholder icon takes priority over raw image data. When one is
                            // present it is painted onto a new ARGB_8888 bitmap of its intrinsic
                            // size, even if getRawData also holds a bitmap. The drawable must
                            // report a positive intrinsic width and height, because
                            // Bitmap.createBitmap rejects zero or negative sizes.
                            if (imageValue != null && (placeHolderIcon = imageValue.getPlaceHolderIcon()) != null) {
                                bitmap = Bitmap.createBitmap(placeHolderIcon.getIntrinsicWidth(),
                                        placeHolderIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(bitmap);
                                // Bounds must cover the whole canvas before draw. Otherwise the
                                // drawable paints into whatever bounds it had before, which may be
                                // empty.
                                placeHolderIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                placeHolderIcon.draw(canvas);
                            } else {
                                // Without a placeholder, only raw data that is already a Bitmap is
                                // used. Any other raw type, or no image value at all, leaves the
                                // marker with the default map pin.
                                ZPlatformViewData.ImageValue rawImageValue = data.getImageValue();
                                Object rawData = rawImageValue != null ? rawImageValue.getRawData() : null;
                                if (rawData instanceof Bitmap) {
                                    bitmap = (Bitmap) rawData;
                                } else {
                                    bitmap = null;
                                }
                            }
                            if (bitmap != null) {
                                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
                                markerOptions.icon(icon);
                            }
                            ZPlatformViewData.MapComponentValue mapComponentValue = data.getMapComponentValue();
                            List<ZPlatformViewData.Coordinate> coordinates;
                            ZPlatformViewData.Coordinate coordinate;
                            LatLng position;
                            // Only the first coordinate positions the marker. The list must be
                            // non-empty, and its first entry must carry both latitude and
                            // longitude, or position stays null. For example, [(null, 77.5),
                            // (12.9, 77.6)] yields no marker even though the second entry is
                            // complete.
                            if (mapComponentValue != null && (coordinates = mapComponentValue.getCoordinates()) != null
                                    && !coordinates.isEmpty()
                                    && (coordinate = coordinates.get(0)).getLatitude() != null
                                    && coordinate.getLongitude() != null) {
                                Double latitude = coordinate.getLatitude();
                                Intrinsics.checkNotNull(latitude);
                                Double longitude = coordinate.getLongitude();
                                Intrinsics.checkNotNull(longitude);
                                position = new LatLng(latitude, longitude);
                            } else {
                                position = null;
                            }
                            // With no position the prepared options are discarded and no marker is
                            // added.
                            if (position != null) {
                                markerOptions.position(position);
                                // A drag animation type is the only thing that makes the marker
                                // draggable. Other animation types are ignored here.
                                if ($this$bindMapItem.getAnimation().getAnimationType() == ZPlatformUIProto.ZPAnimation.ZPAnimationType.drag) {
                                    markerOptions.draggable(true);
                                }
                                String markerKey = $this$bindMapItem.getKey();
                                if (markerKey != null) {
                                    // The item key goes to addMarker along with the options.
                                    // Removal does not use it and matches on the snippet set
                                    // above.
                                    mapView.addMarker(markerOptions, markerKey);
                                }
                            }
                        }
                    }
                    // Each case returns, so marker and line handling never both run for one item.
                    return;
                }
                case line:
                {
                    String key = $this$bindMapItem.getKey();
                    Intrinsics.checkNotNullExpressionValue(key, "key");
                    // The line case uses the same key lookup and MarkerMapView check as the marker
                    // case. If either fails, no line is drawn.
                    ZPlatformViewData data = uiData.invoke(key);
                    if (data != null) {
                        MarkerMapView mapView;
                        if (parent instanceof MarkerMapView) {
                            mapView = (MarkerMapView) parent;
                        } else {
                            mapView = null;
                        }
                        if (mapView != null) {
                            ArrayList<LatLng> points = new ArrayList<>();
                            ZPlatformViewData.MapComponentValue mapComponentValue = data.getMapComponentValue();
                            if (mapComponentValue != null) {
                                List<ZPlatformViewData.Coordinate> coordinates = mapComponentValue.getCoordinates();
                                if (coordinates != null) {
                                    // Each coordinate that has both values becomes a point, in
                                    // list order. Incomplete ones are skipped without splitting
                                    // the line, so [(1,2), (null,3), (4,5)] gives the two points
                                    // (1,2) and (4,5).
                                    for (ZPlatformViewData.Coordinate coordinate : coordinates) {
                                        if (coordinate.getLatitude() != null && coordinate.getLongitude() != null) {
                                            Double latitude = coordinate.getLatitude();
                                            Intrinsics.checkNotNull(latitude);
                                            Double longitude = coordinate.getLongitude();
                                            Intrinsics.checkNotNull(longitude);
                                            points.add(new LatLng(latitude, longitude));
                                        }
                                    }
                                }
                            }
                            // At least one complete coordinate is needed. A single point still
                            // produces a polyline with one vertex.
                            if (!points.isEmpty()) {
                                PolylineOptions polylineOptions = new PolylineOptions();
                                for (LatLng point : points) {
                                    polylineOptions.add(point);
                                }
                                ZPlatformUIProto.ZPMapAccessoryStyle.ZPMapLineType mapLineType = $this$bindMapItem.getStyle()
                                        .getMapAccessoryStyle().getMapLineType();
                                Intrinsics.checkNotNullExpressionValue(mapLineType, "item.style.mapAccessoryStyle.mapLineType");
                                PatternItem pattern;
                                // Case 1 (dashed) builds a dash pattern with a 20.0F length, case 2
                                // (dotted) a dot pattern, and any other type leaves the pattern unset.
                                switch (mapLineType.getNumber()) {
                                    case 1:
                                        pattern = new Dash(20.0F);
                                        break;
                                    case 2:
                                        pattern = new Dot();
                                        break;
                                    default:
                                        pattern = null;
                                        break;
                                }
                                if (pattern != null) {
                                    // The pattern alternates the chosen element with a 20-pixel
                                    // gap. A dashed line repeats 20 pixels of dash and then 20 of
                                    // gap, and a dotted line repeats a dot and then 20 of gap.
                                    polylineOptions.pattern(kotlin.collections.CollectionsKt.listOf(pattern, new Gap(20.0F)));
                                }
                                // Round caps are applied to both ends for every line type,
                                // patterned or solid.
                                polylineOptions.startCap(new RoundCap());
                                polylineOptions.endCap(new RoundCap());
                                // A hidden style still adds the polyline, only with visibility
                                // turned off.
                                polylineOptions.visible(!$this$bindMapItem.getStyle().getIsHide());
                                // The color comes from the style's background color id, resolved
                                // against the listener's theme data. A null listener passes null
                                // theme data to the resolver.
                                Integer color = FontStyleKt.resolveIntValue($this$bindMapItem.getStyle().getBgColorId(),
                                        componentListener == null ? null : componentListener.zPlatformThemeData, null);
                                // Opaque blue when no color is resolved
                                polylineOptions.color(color == null ? -16776961 : color.intValue());
                                // The stroke width is the raw value of the item's width size
                                // attribute, passed to the map unchanged.
                                polylineOptions.width($this$bindMapItem.getItemSizeAttribute().getWidth().getValue());
                                // The polyline is registered under recordId, and removePattern
                                // looks up both placed and pending polylines by that same id.
                                mapView.addPolyline(polylineOptions, recordId);
                            }
                        }
                    }
                    return;
                }
            }
        }
    }
}
