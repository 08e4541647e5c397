/*
 * Holds everything one platform view is bound with: text, image, list, map and web-view payloads,
 * plus a hide flag, colour, character limit and conditional value, all filed under a view key.
 * Each setter builds a fresh value object, replaces the previous one and returns the same instance
 * so calls can be chained. setMapData instead runs a builder lambda per index to collect
 * coordinates and returns nothing. Equality compares every payload and flag but not the key.
 */
package com.zoho.desk.platform.binder.core.data

import android.graphics.drawable.Drawable
import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge
import com.zoho.desk.platform.binder.core.ZPlatformMapDataBridge
import com.zoho.desk.platform.binder.core.ZPlatformWebViewDataBridge

class ZPlatformViewData(key: String) {

    /**
     * Both fields stay nullable and mutable here; only CoordinateBuilder.build guarantees both are
     * set.
     */
    class Coordinate(
        var latitude: Double? = null,
        var longitude: Double? = null
    ) {

        class CoordinateBuilder {

            var latitude: Double? = null
            var longitude: Double? = null

            fun setLatitude(latitude: Double): CoordinateBuilder {
                this.latitude = latitude
                return this
            }

            fun setLongitude(longitude: Double): CoordinateBuilder {
                this.longitude = longitude
                return this
            }

            // Only builds a coordinate when both latitude and longitude are set
            fun build(): ZPlatformViewData.Coordinate? {
                // For example, setLatitude(12.5) with no setLongitude call makes build() return
                // null.
                return latitude?.let { latitude ->
                    longitude?.let { longitude ->
                        ZPlatformViewData.Coordinate(latitude, longitude)
                    }
                }
            }
        }
    }


    var key: String = key
    /**
     * Value holders start as empty instances rather than null, so readers see all-null fields
     * until a setter replaces them; webDataBridge alone starts null.
     */
    var dataValue: DataValue? = DataValue()
    var imageValue: ImageValue? = ImageValue()
    var listDataValue: ListDataValue? = ListDataValue()
    var mapDataValue : MapDataValue? = MapDataValue()
    var mapComponentValue: MapComponentValue? = MapComponentValue()
    var webDataBridge: ZPlatformWebViewDataBridge? = null
    var isHide: Boolean = false
    var dataColor: Int = 0
    var maxCharacter: Int? = null
    var conditionalValue: String? = null


    /**
     * Value holders are data classes, so they compare field by field; the bridges compare by their
     * own equals.
     */
    override fun equals(other: Any?): Boolean {
        return ((other is ZPlatformViewData)
                && (other.dataValue == dataValue)
                && (other.imageValue == imageValue)
                && (other.listDataValue == listDataValue)
                && (other.mapDataValue == mapDataValue)
                && (other.mapComponentValue == mapComponentValue)
                && (other.webDataBridge == webDataBridge)
                && (other.isHide == isHide)
                && (other.dataColor == dataColor)
                && (other.maxCharacter == maxCharacter)
                && (other.conditionalValue == conditionalValue)
                )
    }

    data class DataValue(
        val data: String? = null,
        val placeHolderData: String? = null,
        val rawData: Any? = null
    )

    data class ImageValue(
        val placeHolderText: String? = null,
        val placeHolderIcon: Drawable? = null,
        val photoURL: String? = null,
        val rawData: Any? = null
    )


    /**
     * Data-class equality here includes the bridge, so two lists with equal data but different
     * bridges are unequal.
     */
    data class ListDataValue(
        var listDataBridge: ZPlatformListDataBridge? = null,
        val data: ArrayList<ZPlatformContentPatternData>? = null
    )

    data class MapComponentValue(
        var circleRadius: Int? = null,
        var coordinates: List<ZPlatformViewData.Coordinate> ?= null
    )

    data class MapDataValue(
        var mapDataBridge: ZPlatformMapDataBridge? = null,
        var data: ArrayList<ZPlatformContentPatternData>? = null
    )

    /**
     * The whole DataValue is rebuilt, so omitted arguments become null: setData("a") after
     * setData(placeHolderData = "p") drops the placeholder.
     */
    fun setData(
        data: String? = null,
        placeHolderData: String? = null,
        rawData: Any? = null
    ): ZPlatformViewData {
        dataValue =
            DataValue(data = data, placeHolderData = placeHolderData, rawData = rawData)
        return this
    }

    fun setImageData(
        placeHolderText: String? = null,
        placeHolderIcon: Drawable? = null,
        photoURL: String? = null,
        rawData: Any? = null
    ): ZPlatformViewData {
        imageValue = ImageValue(
            placeHolderText = placeHolderText,
            placeHolderIcon = placeHolderIcon,
            photoURL = photoURL,
            rawData = rawData
        )
        return this
    }


    fun setListDataBridge(
        listDataBridge: ZPlatformListDataBridge? = null,
        data: ArrayList<ZPlatformContentPatternData>? = null
    ): ZPlatformViewData {
        listDataValue = ListDataValue(
            listDataBridge = listDataBridge,
            data = data
        )
        return this
    }

    // Builds `count` coordinates through the builder block, skipping incomplete ones
    fun setMapData(
        count : Int = 1,
        circleRadius : Int = 1,
        builder : ZPlatformViewData.Coordinate.CoordinateBuilder.(index : Int) -> Unit) : Unit{
        val mList = mutableListOf<ZPlatformViewData.Coordinate>()
        // With count = 3, if the block for index 1 sets only latitude, the list ends with 2
        // coordinates; a count of 0 or below leaves it empty.
        for (i in 0 until count) {
          (ZPlatformViewData.Coordinate.CoordinateBuilder().apply{
              builder(i)
          }).build()?.let {
                mList.add(it)
            }
        }

        // Replaces any earlier map component, even when no coordinate survived, and keeps
        // circleRadius at its default of 1 unless the caller passes another.
        mapComponentValue = ZPlatformViewData.MapComponentValue(
            circleRadius = circleRadius,
            coordinates = mList
        )

    }

    fun setMapDataBridge(
        mapBridge: ZPlatformMapDataBridge? = null,
        data: ArrayList<ZPlatformContentPatternData>? = null
    ): ZPlatformViewData {
        // Leaves mapComponentValue untouched; the bridge payload and the coordinates are stored in
        // separate fields.
        mapDataValue = MapDataValue(
            mapDataBridge = mapBridge,
            data = data
        )
        return this
    }

    fun setWebViewDataBridge(
        webViewBridge: ZPlatformWebViewDataBridge? = null
    ): ZPlatformViewData {
        // The bridge is stored directly rather than inside a value object, so passing null clears
        // it.
        webDataBridge = webViewBridge
        return this
    }
}
