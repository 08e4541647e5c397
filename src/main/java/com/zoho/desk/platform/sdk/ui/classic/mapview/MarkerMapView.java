package com.zoho.desk.platform.sdk.ui.classic.mapview;

import android.content.Context;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;

import f.c.a.b.g.h.f_2;
import f.c.a.b.g.h.g_2;
import f.c.a.b.g.h.i_2;
import f.c.a.b.g.h.j_2;
import f.c.a.b.g.h.l_2;
import f.c.a.b.g.k_2;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Markers and polylines added before the map is ready are queued here and added once onMapReady
 * runs.
 */
public final class MarkerMapView extends f.c.a.b.g.c implements f.c.a.b.g.e_2 {
    public final List<f_2> markers;
    /**
     * Markers queue as a list per record id. Only one polyline is kept per record id, so a later
     * add for the same id replaces the earlier one.
     */
    public final HashMap<String, List<g_2>> pendingMarkers;
    public final HashMap<String, j_2> pendingPolylines;
    public final List<i_2> polylines;
    public f.c.a.b.g.b googleMap;
    public f.c.a.b.g.b.a infoWindowAdapter;
    public ZPlatformContentPatternData infoWindowData;
    public boolean edgeTouch;
    public MapListener mapListener;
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
        // The map arrives asynchronously, so googleMap stays null until onMapReady.
        initMap();
    }

    @Override
    public void onMapReady(f.c.a.b.g.b map) {
        Intrinsics.checkNotNullParameter(map, "map");
        // googleMap must be set before the queues are flushed. Otherwise addMarker would queue
        // again into the map being iterated.
        this.googleMap = map;
        f.c.a.b.g.f_2 uiSettings = map.a();
        if (uiSettings == null) {
            throw null;
        }
        // RemoteException is checked, so every remote call rethrows it wrapped in l_2, which the
        // method does not declare.
        try {
            uiSettings.a.r(true);
        } catch (RemoteException e) {
            throw new l_2(e);
        }
        f.c.a.b.g.b map2 = this.googleMap;
        if (map2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleMap");
            throw null;
        }
        f.c.a.b.g.f_2 uiSettings2 = map2.a();
        if (uiSettings2 == null) {
            throw null;
        }
        try {
            uiSettings2.a.s(false);
        } catch (RemoteException e) {
            throw new l_2(e);
        }
        f.c.a.b.g.b map3 = this.googleMap;
        if (map3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleMap");
            throw null;
        }
        f.c.a.b.g.f_2 uiSettings3 = map3.a();
        if (uiSettings3 == null) {
            throw null;
        }
        try {
            uiSettings3.a.h0(true);
        } catch (RemoteException e) {
            throw new l_2(e);
        }
        f.c.a.b.g.b map4 = this.googleMap;
        if (map4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleMap");
            throw null;
        }
        f.c.a.b.g.f_2 uiSettings4 = map4.a();
        if (uiSettings4 == null) {
            throw null;
        }
        try {
            uiSettings4.a.y(true);
        } catch (RemoteException e) {
            throw new l_2(e);
        }
        f.c.a.b.g.b map5 = this.googleMap;
        if (map5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleMap");
            throw null;
        }
        f.c.a.b.g.f_2 uiSettings5 = map5.a();
        if (uiSettings5 == null) {
            throw null;
        }
        try {
            uiSettings5.a.T(true);
        } catch (RemoteException e) {
            throw new l_2(e);
        }
        f.c.a.b.g.b map6 = this.googleMap;
        if (map6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleMap");
            throw null;
        }
        f.c.a.b.g.f_2 uiSettings6 = map6.a();
        if (uiSettings6 == null) {
            throw null;
        }
        try {
            uiSettings6.a.Q(true);
        } catch (RemoteException e) {
            throw new l_2(e);
        }
        f.c.a.b.g.b map7 = this.googleMap;
        if (map7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleMap");
            throw null;
        }
        f.c.a.b.g.f_2 uiSettings7 = map7.a();
        if (uiSettings7 == null) {
            throw null;
        }
        try {
            uiSettings7.a.d0(false);
        } catch (RemoteException e) {
            throw new l_2(e);
        }
        f.c.a.b.g.b map8 = this.googleMap;
        if (map8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleMap");
            throw null;
        }
        f.c.a.b.g.f_2 uiSettings8 = map8.a();
        if (uiSettings8 == null) {
            throw null;
        }
        try {
            uiSettings8.a.p(false);
        } catch (RemoteException e) {
            throw new l_2(e);
        }
        f.c.a.b.g.b map9 = this.googleMap;
        if (map9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleMap");
            throw null;
        }
        try {
            map9.a_4.h(1);
        } catch (RemoteException e) {
            throw new l_2(e);
        }
        // Add what was queued before the map became ready
        for (Map.Entry<String, List<g_2>> entry : this.pendingMarkers.entrySet()) {
            for (g_2 markerOptions : entry.getValue()) {
                addMarker(markerOptions, entry.getKey());
            }
        }
        // pendingMarkers is cleared after the flush so those markers are never added twice.
        this.pendingMarkers.clear();
        for (Map.Entry<String, j_2> entry2 : this.pendingPolylines.entrySet()) {
            addPolyline(entry2.getValue(), entry2.getKey());
        }
        // trafficEnabled is read here, when the map becomes ready.
        if (this.trafficEnabled) {
            try {
                map.a_4.R(true);
            } catch (RemoteException e) {
                throw new l_2(e);
            }
        }
        // infoWindowAdapter is still null if setInfoWindowAdapter has not been called. That method
        // applies the adapter itself once the map exists.
        map.b(this.infoWindowAdapter);
        f.c.a.b.g.b.b_2 markerClickListener = marker -> dispatchMarkerClick(this, marker);
        try {
            map.a_4.V(new k_2(markerClickListener));
        } catch (RemoteException e) {
            throw new l_2(e);
        }
        // The listener is told last, after settings, queued shapes and click handling are all in
        // place.
        MapListener mapListener = this.mapListener;
        if (mapListener != null) {
            mapListener.onMapLoaded();
        }
    }

    /**
     * A marker click is reported to the listener as an info-window click carrying the marker's
     * snippet.
     */
    public static final boolean dispatchMarkerClick(MarkerMapView markerMapView, f_2 marker) {
        Intrinsics.checkNotNullParameter(markerMapView, "this$0");
        MapListener mapListener = markerMapView.mapListener;
        if (mapListener != null) {
            String snippet = marker.a();
            // A marker without a snippet makes this throw.
            Intrinsics.checkNotNullExpressionValue(snippet, "marker.snippet");
            mapListener.onInfoWindowClick(snippet);
        }
        // Always returns false, so the click is never reported as consumed.
        return false;
    }

    public final void initMap() {
        getMapAsync(this);
    }

    public final void addPolyline(j_2 polylineOptions, String recordId) {
        f.c.a.b.g.b bVar = this.googleMap;
        if (bVar != null) {
            i_2 line;
            try {
                line = new i_2(bVar.a_4.N(polylineOptions));
            } catch (RemoteException e) {
                throw new l_2(e);
            }
            try {
                // The record id is attached to the created line.
                line.a_4.a(new f.c.a.b.d.d_2<>(recordId));
            } catch (RemoteException e) {
                throw new l_2(e);
            }
            Intrinsics.checkNotNullExpressionValue(line, "line");
            this.polylines.add(line);
        } else {
            this.pendingPolylines.put(recordId, polylineOptions);
        }
    }

    public final void addMarker(g_2 markerOptions, String recordId) {
        f.c.a.b.g.b bVar = this.googleMap;
        if (bVar != null) {
            f_2 marker = null;
            try {
                f.c.a.b.f.f.i_2 markerDelegate = bVar.a_4.e0(markerOptions);
                // If no delegate comes back, nothing is tracked and no error is raised.
                if (markerDelegate != null) {
                    marker = new f_2(markerDelegate);
                }
            } catch (RemoteException e) {
                throw new l_2(e);
            }
            if (marker != null) {
                try {
                    marker.a_4.a(new f.c.a.b.d.d_2<>(recordId));
                } catch (RemoteException e) {
                    throw new l_2(e);
                }
            }
            if (marker != null) {
                Intrinsics.checkNotNullExpressionValue(marker, "droppedMarker");
                this.markers.add(marker);
            }
        } else {
            List<g_2> list = this.pendingMarkers.get(recordId);
            // The options are appended to the existing list for this id, or a new list is stored
            // holding just this one.
            if ((list != null ? Boolean.valueOf(list.add(markerOptions)) : null) == null) {
                this.pendingMarkers.put(recordId, f.c.a.c.t.f_2.p2(new g_2[]{markerOptions}));
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        boolean nearEdge = true;
        Integer action = motionEvent == null ? null : Integer.valueOf(motionEvent.getAction());
        // On ACTION_DOWN (0) the edge flag is recomputed, and on ACTION_MOVE (2) it decides
        // interception. Example: with width 1000, x below 150 or above 850 counts as the edge.
        if (action == null || action.intValue() != 0) {
            if (action != null && action.intValue() == 2 && !this.edgeTouch && getParent() != null) {
                // Away from the edges the parent is asked not to intercept, so drags move the map.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else {
            // A touch starting near the left or right edge is left to the parent
            if (!(motionEvent.getX() < getWidth() * 0.15) && !(motionEvent.getX() > getWidth() * 0.85)) {
                nearEdge = false;
            }
            // The flag holds for the whole gesture until the next ACTION_DOWN.
            this.edgeTouch = nearEdge;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Both callbacks consume infoWindowData once. It must be set again before each info window is
     * shown, or null is returned.
     */
    public final void setInfoWindowAdapter(MarkerInfoAdapter markerInfoAdapter) {
        Intrinsics.checkNotNullParameter(markerInfoAdapter, "adapter");
        f.c.a.b.g.b.a markerInfoWindowAdapter = new f.c.a.b.g.b.a() {

            @Override
            public View getInfoContents(f_2 marker) {
                Intrinsics.checkNotNullParameter(marker, "marker");
                ZPlatformContentPatternData infoWindowData = MarkerMapView.this.infoWindowData;
                if (infoWindowData == null) {
                    return null;
                }
                // The data is cleared before the view is built, so the same data yields at most
                // one view.
                MarkerMapView.this.infoWindowData = null;
                String snippet = marker.a();
                Intrinsics.checkNotNullExpressionValue(snippet, "marker.snippet");
                Object title;
                try {
                    title = f.c.a.b.d.d_2.i0(marker.a_4.d());
                } catch (RemoteException e) {
                    throw new l_2(e);
                }
                // String.valueOf turns a null title into the text "null".
                return markerInfoAdapter.createInfoView(snippet, String.valueOf(title), infoWindowData);
            }

            @Override
            public View getInfoWindow(f_2 marker) {
                Intrinsics.checkNotNullParameter(marker, "marker");
                ZPlatformContentPatternData infoWindowData = MarkerMapView.this.infoWindowData;
                if (infoWindowData == null) {
                    return null;
                }
                MarkerMapView.this.infoWindowData = null;
                String snippet = marker.a();
                Intrinsics.checkNotNullExpressionValue(snippet, "marker.snippet");
                Object title;
                try {
                    title = f.c.a.b.d.d_2.i0(marker.a_4.d());
                } catch (RemoteException e) {
                    throw new l_2(e);
                }
                return markerInfoAdapter.createInfoView(snippet, String.valueOf(title), infoWindowData);
            }
        };
        this.infoWindowAdapter = markerInfoWindowAdapter;
        f.c.a.b.g.b bVar = this.googleMap;
        if (bVar != null) {
            bVar.b(markerInfoWindowAdapter);
        }
    }

    public final void setMapListener(MapListener mapListener) {
        Intrinsics.checkNotNullParameter(mapListener, "listener");
        this.mapListener = mapListener;
    }
}
