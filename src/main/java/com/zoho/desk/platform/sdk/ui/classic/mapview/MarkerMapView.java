/*
 * A Google Maps MapView that requests its GoogleMap as soon as it is constructed and, until that
 * map arrives, queues markers and polylines by record id. onMapReady stores the map, applies fixed
 * UI settings, draws and clears the queues, and attaches the info window adapter and marker click
 * listener. It then calls MapListener.onMapLoaded. Markers carry their record id as tag, and taps
 * forward the marker's snippet to the listener. Drags that begin near the side edges are left to
 * the parent, while other drags keep the parent from intercepting.
 */
package com.zoho.desk.platform.sdk.ui.classic.mapview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MarkerMapView extends MapView implements OnMapReadyCallback {
    /**
     * Markers drawn on the live map, in the order added.
     */
    public final List<Marker> markers;
    /**
     * Markers waiting for the map, several per record id.
     */
    public final HashMap<String, List<MarkerOptions>> pendingMarkers;
    /**
     * Polylines waiting for the map, one per record id.
     */
    public final HashMap<String, PolylineOptions> pendingPolylines;
    public final List<Polyline> polylines;
    /**
     * Null until onMapReady; addMarker and addPolyline test it to choose between drawing and
     * queuing.
     */
    public GoogleMap googleMap;
    /**
     * Kept so onMapReady can attach an adapter set before the map was ready.
     */
    public GoogleMap.InfoWindowAdapter infoWindowAdapter;
    /**
     * One-shot data for the next info window, cleared by whichever info-window callback uses it
     * first.
     */
    public ZPlatformContentPatternData infoWindowData;
    /**
     * Set on each ACTION_DOWN and read on the moves of the same gesture.
     */
    public boolean edgeTouch;
    public MapListener mapListener;
    /**
     * onMapReady reads it once; true turns traffic on, false leaves the map's setting unchanged.
     */
    public boolean trafficEnabled;

    public interface MapListener {
        void onInfoWindowClick(String str);

        void onMapLoaded();
    }

    public interface MarkerInfoAdapter {
        View createInfoView(String str, String str2, ZPlatformContentPatternData zPlatformContentPatternData);
    }

    public MarkerMapView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.markers = new ArrayList<>();
        this.pendingMarkers = new HashMap<>();
        this.polylines = new ArrayList<>();
        this.pendingPolylines = new HashMap<>();
        initMap();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        Intrinsics.checkNotNullParameter(map, "map");
        // Assigned before the queues are drained so addMarker and addPolyline draw directly
        // instead of putting items back into the maps being iterated.
        this.googleMap = map;
        // Turns on zoom controls and zoom, scroll, rotate and tilt gestures, and hides the
        // toolbar, compass and my-location button. The map was just stored, so the repeated
        // googleMap null checks below do not fire.
        UiSettings uiSettings = map.getUiSettings();
        if (uiSettings == null) {
            throw null;
        }
        uiSettings.setZoomControlsEnabled(true);
        GoogleMap map2 = this.googleMap;
        if (map2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleMap");
            throw null;
        }
        UiSettings uiSettings2 = map2.getUiSettings();
        if (uiSettings2 == null) {
            throw null;
        }
        uiSettings2.setMapToolbarEnabled(false);
        GoogleMap map3 = this.googleMap;
        if (map3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleMap");
            throw null;
        }
        UiSettings uiSettings3 = map3.getUiSettings();
        if (uiSettings3 == null) {
            throw null;
        }
        uiSettings3.setZoomGesturesEnabled(true);
        GoogleMap map4 = this.googleMap;
        if (map4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleMap");
            throw null;
        }
        UiSettings uiSettings4 = map4.getUiSettings();
        if (uiSettings4 == null) {
            throw null;
        }
        uiSettings4.setScrollGesturesEnabled(true);
        GoogleMap map5 = this.googleMap;
        if (map5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleMap");
            throw null;
        }
        UiSettings uiSettings5 = map5.getUiSettings();
        if (uiSettings5 == null) {
            throw null;
        }
        uiSettings5.setRotateGesturesEnabled(true);
        GoogleMap map6 = this.googleMap;
        if (map6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleMap");
            throw null;
        }
        UiSettings uiSettings6 = map6.getUiSettings();
        if (uiSettings6 == null) {
            throw null;
        }
        uiSettings6.setTiltGesturesEnabled(true);
        GoogleMap map7 = this.googleMap;
        if (map7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleMap");
            throw null;
        }
        UiSettings uiSettings7 = map7.getUiSettings();
        if (uiSettings7 == null) {
            throw null;
        }
        uiSettings7.setCompassEnabled(false);
        GoogleMap map8 = this.googleMap;
        if (map8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleMap");
            throw null;
        }
        UiSettings uiSettings8 = map8.getUiSettings();
        if (uiSettings8 == null) {
            throw null;
        }
        uiSettings8.setMyLocationButtonEnabled(false);
        GoogleMap map9 = this.googleMap;
        if (map9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleMap");
            throw null;
        }
        // Map type 1 is GoogleMap.MAP_TYPE_NORMAL.
        map9.setMapType(1);
        // Add what was queued before the map became ready
        for (Map.Entry<String, List<MarkerOptions>> entry : this.pendingMarkers.entrySet()) {
            // Record ids come in HashMap order, which is unspecified; markers for one id keep
            // their queued order.
            for (MarkerOptions markerOptions : entry.getValue()) {
                addMarker(markerOptions, entry.getKey());
            }
        }
        this.pendingMarkers.clear();
        for (Map.Entry<String, PolylineOptions> entry2 : this.pendingPolylines.entrySet()) {
            addPolyline(entry2.getValue(), entry2.getKey());
        }
        this.pendingPolylines.clear();
        if (this.trafficEnabled) {
            map.setTrafficEnabled(true);
        }
        // A null adapter leaves the map's default info windows.
        map.setInfoWindowAdapter(this.infoWindowAdapter);
        GoogleMap.OnMarkerClickListener markerClickListener = marker -> dispatchMarkerClick(this, marker);
        map.setOnMarkerClickListener(markerClickListener);
        MapListener mapListener = this.mapListener;
        if (mapListener != null) {
            // Runs after the queued items are drawn; a listener set after this point is not
            // called.
            mapListener.onMapLoaded();
        }
    }

    /**
     * This fires on any marker tap and passes the snippet; a marker without a snippet throws when
     * a listener is set. Returning false keeps the map's default tap handling, which centres the
     * marker and opens its info window.
     */
    public static final boolean dispatchMarkerClick(MarkerMapView markerMapView, Marker marker) {
        Intrinsics.checkNotNullParameter(markerMapView, "this$0");
        MapListener mapListener = markerMapView.mapListener;
        if (mapListener != null) {
            String snippet = marker.getSnippet();
            Intrinsics.checkNotNullExpressionValue(snippet, "marker.snippet");
            mapListener.onInfoWindowClick(snippet);
        }
        return false;
    }

    public final void initMap() {
        getMapAsync(this);
    }

    /**
     * Before the map exists, the line is queued, replacing any queued line for the same id; e.g.
     * two calls for "r1" leave only the second to be drawn.
     */
    public final void addPolyline(PolylineOptions polylineOptions, String recordId) {
        GoogleMap bVar = this.googleMap;
        if (bVar != null) {
            Polyline line;
            line = bVar.addPolyline(polylineOptions);
            line.setTag(recordId);
            Intrinsics.checkNotNullExpressionValue(line, "line");
            this.polylines.add(line);
        } else {
            this.pendingPolylines.put(recordId, polylineOptions);
        }
    }

    /**
     * Before the map exists, options are appended to the list for recordId; e.g. two calls for
     * "r1" queue both, and onMapReady draws both.
     */
    public final void addMarker(MarkerOptions markerOptions, String recordId) {
        GoogleMap bVar = this.googleMap;
        if (bVar != null) {
            Marker marker = null;
            // If no marker comes back, nothing is tracked and no error is raised.
            marker = bVar.addMarker(markerOptions);
            if (marker != null) {
                marker.setTag(recordId);
            }
            if (marker != null) {
                Intrinsics.checkNotNullExpressionValue(marker, "droppedMarker");
                this.markers.add(marker);
            }
        } else {
            List<MarkerOptions> list = this.pendingMarkers.get(recordId);
            // list.add yields a Boolean only when a list exists; null means there is none yet, so
            // a new one is stored.
            if ((list != null ? Boolean.valueOf(list.add(markerOptions)) : null) == null) {
                this.pendingMarkers.put(recordId, kotlin.collections.CollectionsKt.mutableListOf(markerOptions));
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        boolean nearEdge = true;
        Integer action = motionEvent == null ? null : Integer.valueOf(motionEvent.getAction());
        if (action == null || action.intValue() != 0) {
            // For a drag that began away from the edges, the parent is asked not to intercept, so
            // the gesture stays with the map.
            if (action != null && action.intValue() == 2 && !this.edgeTouch && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else {
            // A touch starting near the left or right edge is left to the parent
            if (!(motionEvent.getX() < getWidth() * 0.15) && !(motionEvent.getX() > getWidth() * 0.85)) {
                nearEdge = false;
            }
            this.edgeTouch = nearEdge;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * The map calls getInfoWindow first, and that callback clears infoWindowData, so
     * getInfoContents then sees null; without fresh data both return null and the default window
     * shows. The title passed on is String.valueOf of the marker's tag: the record id from
     * addMarker, or "null" if untagged.
     */
    public final void setInfoWindowAdapter(MarkerInfoAdapter markerInfoAdapter) {
        Intrinsics.checkNotNullParameter(markerInfoAdapter, "adapter");
        GoogleMap.InfoWindowAdapter markerInfoWindowAdapter = new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoContents(Marker marker) {
                Intrinsics.checkNotNullParameter(marker, "marker");
                ZPlatformContentPatternData infoWindowData = MarkerMapView.this.infoWindowData;
                if (infoWindowData == null) {
                    return null;
                }
                MarkerMapView.this.infoWindowData = null;
                String snippet = marker.getSnippet();
                Intrinsics.checkNotNullExpressionValue(snippet, "marker.snippet");
                Object title;
                title = marker.getTag();
                return markerInfoAdapter.createInfoView(snippet, String.valueOf(title), infoWindowData);
            }

            @Override
            public View getInfoWindow(Marker marker) {
                Intrinsics.checkNotNullParameter(marker, "marker");
                ZPlatformContentPatternData infoWindowData = MarkerMapView.this.infoWindowData;
                if (infoWindowData == null) {
                    return null;
                }
                MarkerMapView.this.infoWindowData = null;
                String snippet = marker.getSnippet();
                Intrinsics.checkNotNullExpressionValue(snippet, "marker.snippet");
                Object title;
                title = marker.getTag();
                return markerInfoAdapter.createInfoView(snippet, String.valueOf(title), infoWindowData);
            }
        };
        this.infoWindowAdapter = markerInfoWindowAdapter;
        GoogleMap bVar = this.googleMap;
        // If the map is not ready, onMapReady attaches the stored adapter instead.
        if (bVar != null) {
            bVar.setInfoWindowAdapter(markerInfoWindowAdapter);
        }
    }

    /**
     * Only stores the listener, so it must be set before the map is ready to receive onMapLoaded.
     */
    public final void setMapListener(MapListener mapListener) {
        Intrinsics.checkNotNullParameter(mapListener, "listener");
        this.mapListener = mapListener;
    }
}
