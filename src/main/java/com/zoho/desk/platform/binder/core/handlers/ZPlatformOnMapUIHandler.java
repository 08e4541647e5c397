package com.zoho.desk.platform.binder.core.handlers;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.List;

/**
 * The class {@code ZPlatformOnMapUIHandler} is main interface for executing
 * UI update commands into Map based Platform Components.
 */
public interface ZPlatformOnMapUIHandler extends ZPlatformOnUIHandler {
    /**
     * Enables the user's location on the map.
     */
    void enableLocation();

    /**
     * Adds a data item to the map.
     * @param data The data item to be added.
     */
    void addData(ZPlatformContentPatternData data);

    /**
     * Adds a list of data items to the map.
     * @param data The list of data items to be added.
     */
    void addData(List<? extends ZPlatformContentPatternData> data);
    /**
     * Moves the map to a specified latitude and longitude with a given zoom level.
     * @param latitude   The latitude to move to.
     * @param longitude  The longitude to move to.
     * @param zoomLevel  The zoom level to use.
     */
    void moveTo(double latitude, double longitude, float zoomLevel);

    /**
     * Removes a data item from the map.
     *
     * @param data The data item to be removed.
     */
    void removeData(ZPlatformContentPatternData data);

    /**
     * Removes a list of data items from the map.
     *
     * @param data The list of data items to be removed.
     */
    void removeData(List<? extends ZPlatformContentPatternData> data);

    /**
     * Removes all markers and data from the map.
     */
    void clear();

    /**
     * Displays an info window for a specified marker with the given ID and data.
     * @param id   The ID of the marker.
     * @param data The data to display in the info window.
     */
    void showInfoWindow(String id, ZPlatformContentPatternData data);

    /**
     * Zooms to a bounding box that includes all markers on the map.
     * @param padding   The padding around the bounding box.
     * @param animate   Flag indicating whether to animate the zoom.
     * @param duration  The duration of the animation.
     * @param block     Callback receiving a coordinate builder and an index.
     */
    void zoomToBound(int padding, boolean animate, int duration, Function2<? super ZPlatformViewData.Coordinate.CoordinateBuilder, ? super Integer, Unit> block);
}
