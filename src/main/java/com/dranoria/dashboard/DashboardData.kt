/*
 * Wraps a JSON object as a typed key-value store for dashboard settings. Each getter hands getOr a
 * JSON wrapper of the caller's default and converts the result to the requested type. Each putter
 * writes into the wrapped object. Nested sections are reached through getChild, which adds an
 * empty object when the key is missing, so reading through a child can also change the parent. A
 * location is kept as a child object holding provider, time and coordinates, plus a value and a
 * flag for each of altitude, speed, bearing and accuracy. toString gives the JSON text of the
 * whole tree.
 */
package com.dranoria.dashboard

import android.location.Location
import com.lanlenex.jsonite.JsonBoolean
import com.lanlenex.jsonite.JsonElement
import com.lanlenex.jsonite.JsonNumber
import com.lanlenex.jsonite.JsonObject
import com.lanlenex.jsonite.JsonString
import com.lanlenex.util.GpsLog

@Suppress("MemberVisibilityCanBePrivate")
class DashboardData(obj: JsonElement = JsonElement.NULL) {

    /**
     * A null input starts a fresh empty object and an object input is used through asObject(). Any
     * other type, such as a number or array, is logged as a warning and replaced by an empty
     * object, so its content is not reachable here.
     */
    private val json = if (obj.isNull()) JsonObject() else if (obj.isObject()) obj.asObject() else {
        GpsLog.warn("Unsupported value type: ${obj.getType()}")
        JsonObject()
    }

    fun getBoolean(name: String, defaultValue: Boolean): Boolean {
        return json.getOr(name, JsonBoolean.fromBoolean(defaultValue)).booleanValue()
    }

    /**
     * A missing or null entry is replaced by a new empty object stored under name before it is
     * wrapped. A read of an absent section therefore leaves that key present, and contains(name)
     * becomes true afterwards.
     */
    fun getChild(name: String): DashboardData {
        var obj = json.getOr(name, JsonElement.NULL)
        if (obj.isNull()) {
            obj = JsonObject()
            json.put(name, obj)
        }
        return DashboardData(obj)
    }

    fun getDouble(name: String, defaultValue: Double): Double {
        return json.getOr(name, JsonNumber.fromNumber(defaultValue)).asDouble()
    }

    fun getFloat(name: String, defaultValue: Float): Float {
        return json.getOr(name, JsonNumber.fromNumber(defaultValue)).asFloat()
    }

    fun getInt(name: String, defaultValue: Int): Int {
        return json.getOr(name, JsonNumber.fromNumber(defaultValue)).asInt()
    }

    fun getKeys(): Set<String> {
        return json.keys
    }

    /**
     * Returns null only when the key is absent. For a present key, missing fields fall back to
     * provider "none", time 0 and latitude and longitude 0.0. Altitude, speed, bearing and
     * accuracy are set only when their has-flag reads true, so a stored value with a false flag
     * stays unset on the returned Location.
     */
    fun getLocation(name: String): Location? {
        return if (contains(name)) {
            val node = getChild(name)
            val location = Location(node.getString(KEY_PROVIDER, "none"))
            location.time = node.getLong(KEY_TIME, 0)
            location.latitude = node.getDouble(KEY_LATITUDE, 0.0)
            location.longitude = node.getDouble(KEY_LONGITUDE, 0.0)

            if (node.getBoolean(KEY_HAS_ALTITUDE, false)) {
                location.altitude = node.getFloat(KEY_ALTITUDE, 0f).toDouble()
            }
            if (node.getBoolean(KEY_HAS_SPEED, false)) {
                location.speed = node.getFloat(KEY_SPEED, 0f)
            }
            if (node.getBoolean(KEY_HAS_BEARING, false)) {
                location.bearing = node.getFloat(KEY_BEARING, 0f)
            }
            if (node.getBoolean(KEY_HAS_ACCURACY, false)) {
                location.accuracy = node.getFloat(KEY_ACCURACY, 0f)
            }
            location
        } else null
    }

    fun getLong(name: String, defaultValue: Long): Long {
        return json.getOr(name, JsonNumber.fromNumber(defaultValue)).asLong()
    }

    /**
     * The default may be null; it is wrapped with JsonString.fromString before being passed to
     * getOr.
     */
    fun getString(name: String, defaultValue: String?): String? {
        return json.getOr(name, JsonString.fromString(defaultValue)).asString()
    }

    operator fun contains(name: String): Boolean {
        return json.containsKey(name)
    }

    fun putInt(name: String, value: Int): JsonElement? {
        return json.putValue(name, value)
    }

    fun putLong(name: String, value: Long): JsonElement? {
        return json.putValue(name, value)
    }

    fun putNumber(name: String, value: Number): JsonElement? {
        return json.putValue(name, value)
    }

    fun putString(name: String, value: String?): JsonElement? {
        return json.putValue(name, value)
    }

    fun putBoolean(name: String, value: Boolean): JsonElement? {
        return json.putValue(name, value)
    }

    // NaN and infinite values are not stored; the key is removed instead
    fun putDouble(name: String, value: Double) {
        if (value.isNaN() || value.isInfinite()) {
            json.remove(name)
        } else {
            json.putValue(name, value)
        }
    }

    /**
     * A null location removes the whole entry. Otherwise every field is written even when its
     * has-flag is false, and getLocation uses the flags to decide what to apply. Writing goes
     * through getChild, so keys of an existing child that are not listed here stay in place. NaN
     * or infinite numbers drop their key through putDouble.
     */
    fun putLocation(name: String, location: Location?) {
        if (location == null) {
            remove(name)
        } else {
            val child = getChild(name)
            child.putString(KEY_PROVIDER, location.provider)
            child.putLong(KEY_TIME, location.time)
            child.putDouble(KEY_LATITUDE, location.latitude)
            child.putDouble(KEY_LONGITUDE, location.longitude)
            child.putBoolean(KEY_HAS_ALTITUDE, location.hasAltitude())
            child.putDouble(KEY_ALTITUDE, location.altitude)
            child.putBoolean(KEY_HAS_SPEED, location.hasSpeed())
            child.putDouble(KEY_SPEED, location.speed.toDouble())
            child.putBoolean(KEY_HAS_BEARING, location.hasBearing())
            child.putDouble(KEY_BEARING, location.bearing.toDouble())
            child.putBoolean(KEY_HAS_ACCURACY, location.hasAccuracy())
            child.putDouble(KEY_ACCURACY, location.accuracy.toDouble())
            // Stores the child's object under name again, so the parent ends up holding the object
            // that was just written to.
            json.put(name, child.json)
        }
    }

    fun remove(name: String): JsonElement? {
        return json.remove(name)
    }

    override fun toString(): String {
        return json.toString()
    }

    /**
     * These names form the stored layout of a location child. Renaming one makes locations saved
     * under the old name read back with that field's default.
     */
    companion object {
        private const val KEY_ACCURACY = "accuracy"
        private const val KEY_HAS_ACCURACY = "hasAccuracy"
        private const val KEY_BEARING = "bearing"
        private const val KEY_HAS_BEARING = "hasBearing"
        private const val KEY_SPEED = "speed"
        private const val KEY_HAS_SPEED = "hasSpeed"
        private const val KEY_ALTITUDE = "altitude"
        private const val KEY_HAS_ALTITUDE = "hasAltitude"
        private const val KEY_LONGITUDE = "longitude"
        private const val KEY_LATITUDE = "latitude"
        private const val KEY_TIME = "time"
        private const val KEY_PROVIDER = "provider"
    }
}
