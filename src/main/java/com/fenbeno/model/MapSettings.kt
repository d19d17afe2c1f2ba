/*
 * Presents a JsonObject as typed map view settings. Each property reads its key, falling back to a
 * default when the key is absent, and its setter writes back into the same object. Because toValue
 * and toString return that object itself, every change made through a setter appears in them.
 */
package com.fenbeno.model

import com.fenbeno.geo.Point3D
import com.lanlenex.gl.model.TileLayer
import com.lanlenex.jsonite.JsonBoolean
import com.lanlenex.jsonite.JsonElement
import com.lanlenex.jsonite.JsonNumber
import com.lanlenex.jsonite.JsonObject
import com.lanlenex.jsonite.JsonObjects
import com.lanlenex.jsonite.JsonValueSupplier

/**
 * The wrapped object is the only state, so every setting lives in it.
 */
class MapSettings private constructor(private val json: JsonObject) : JsonValueSupplier {

    companion object FACTORY {
        const val AZIMUTH_KEY = "azimuth"
        private const val AUTO_PAN_KEY = "autoPan"
        private const val VIEW_KEY = "view"
        private const val MAP_TYPE_KEY = "mapType"
        const val TRAFFIC_KEY = "traffic"
        const val BUILDINGS_KEY = "buildings"
        const val INDOOR_KEY = "indoor"
        const val COMPASS_KEY = "compass"
        const val TILT_KEY = "tilt"

        /**
         * The object starts empty, so every getter returns its default until a setter runs.
         */
        fun create(): MapSettings {
            return MapSettings(JsonObject())
        }

        /**
         * Wraps the object that JsonObjects.firstObject yields for json, and later setters write
         * into that object.
         */
        fun fromJson(json: JsonElement?): MapSettings {
            return MapSettings(JsonObjects.firstObject(json))
        }
    }


    override fun toValue(): JsonObject {
        return json
    }

    /**
     * Every boolean setting defaults to false when its key is absent.
     */
    var isAutoPan: Boolean
        get() = json.getOr(AUTO_PAN_KEY, JsonElement.FALSE).booleanValue()
        set(autoPan) {
            json.put(AUTO_PAN_KEY, JsonBoolean.fromBoolean(autoPan))
        }

    var azimuth: Double
        get() = json.getOr(AZIMUTH_KEY, JsonNumber.ZERO).asDouble()
        set(azimuth) {
            json.put(AZIMUTH_KEY, JsonNumber.fromNumber(azimuth))
        }

    /**
     * Without a stored view, the view is at x=0 and y=0, with z set to half of
     * TileLayer.zoomLevelResolution(0).
     */
    var view: Point3D
        get() {
            return if (json.containsKey(VIEW_KEY)) Point3D.fromJson(json[VIEW_KEY]!!.asObject()) else
                Point3D(0f, 0f, TileLayer.zoomLevelResolution(0) / 2)
        }
        set(view) {
            json.put(VIEW_KEY, view.toValue())
        }

    /**
     * The z coordinate of the stored view serves as the zoom, and defaultZoom is returned only
     * when the stored view is JSON null.
     */
    fun getViewZoomOr(defaultZoom: Float): Float {
        val view = json[VIEW_KEY]!!
        return if (!view.isNull) Point3D.fromJson(view.asObject()).zCoord else defaultZoom
    }

    /**
     * The map type defaults to 0 and is stored as a JSON number.
     */
    var mapType: Int
        get() = json.getOr(MAP_TYPE_KEY, JsonNumber.ZERO).asInt()
        set(type) {
            json.put(MAP_TYPE_KEY, JsonNumber.fromNumber(type))
        }

    /**
     * Tilt defaults to 0.0 when absent, the same as azimuth.
     */
    var tilt: Double
        get() = json.getOr(TILT_KEY, JsonNumber.ZERO).asDouble()
        set(tilt) {
            json.put(TILT_KEY, JsonNumber.fromNumber(tilt))
        }

    var isBuildings: Boolean
        get() = json.getOr(BUILDINGS_KEY, JsonElement.FALSE).booleanValue()
        set(buildings) {
            json.put(BUILDINGS_KEY, JsonBoolean.fromBoolean(buildings))
        }

    var isCompass: Boolean
        get() = json.getOr(COMPASS_KEY, JsonElement.FALSE).booleanValue()
        set(compass) {
            json.put(COMPASS_KEY, JsonBoolean.fromBoolean(compass))
        }

    var isIndoor: Boolean
        get() = json.getOr(INDOOR_KEY, JsonElement.FALSE).booleanValue()
        set(indoor) {
            json.put(INDOOR_KEY, JsonBoolean.fromBoolean(indoor))
        }

    var isTraffic: Boolean
        get() = json.getOr(TRAFFIC_KEY, JsonElement.FALSE).booleanValue()
        set(traffic) {
            json.put(TRAFFIC_KEY, JsonBoolean.fromBoolean(traffic))
        }

    override fun toString(): String {
        return json.toString()
    }
}
