/*
 * Gives typed access to a location record kept as JSON: each field has a has-method that checks
 * for its key and a property that reads or writes it. Reads force the looked-up element non-null
 * with !!, so callers check the has-method before reading an optional field. Time is stored under
 * one key as epoch milliseconds and is reachable both as a Date and as a raw Long.
 */
package com.fenbeno.client

import com.lanlenex.jsonite.JsonObject
import java.util.Date

/**
 * A set of attributes describing a geographic location.
 */
class Waypoint : JsonRecord() {
    fun hasAcc(): Boolean {
        return hasKey("acc")
    }

    /**
     * Like every getter here, this one assumes the key is present; an absent key reaches the !!
     * and throws, so test hasAcc first.
     */
    var acc: Double
        get() = map["acc"]!!.asDouble()
        set(value) {
            setValue("acc", value)
        }

    fun hasAlt(): Boolean {
        return hasKey("alt")
    }

    var alt: Double
        get() = map["alt"]!!.asDouble()
        set(value) {
            setValue("alt", value)
        }

    fun hasAzimuth(): Boolean {
        return hasKey("azimuth")
    }

    var azimuth: Double
        get() = map["azimuth"]!!.asDouble()
        set(value) {
            setValue("azimuth", value)
        }

    fun hasBearing(): Boolean {
        return hasKey("bearing")
    }

    var bearing: Double
        get() = map["bearing"]!!.asDouble()
        set(value) {
            setValue("bearing", value)
        }

    fun hasCategory(): Boolean {
        return hasKey("category")
    }

    /**
     * Assigning null removes the category key through setValue, after which hasCategory returns
     * false.
     */
    var category: String?
        get() = map["category"]!!.asString()
        set(value) {
            setValue("category", value)
        }

    fun hasContentHash(): Boolean {
        return hasKey("contentHash")
    }

    var contentHash: String?
        get() = map["contentHash"]!!.asString()
        set(value) {
            setValue("contentHash", value)
        }

    fun hasContentType(): Boolean {
        return hasKey("contentType")
    }

    var contentType: String?
        get() = map["contentType"]!!.asString()
        set(value) {
            setValue("contentType", value)
        }

    fun hasContentUrl(): Boolean {
        return hasKey("contentUrl")
    }

    var contentUrl: String?
        get() = map["contentUrl"]!!.asString()
        set(value) {
            setValue("contentUrl", value)
        }

    fun hasLat(): Boolean {
        return hasKey("lat")
    }

    var lat: Double
        get() = map["lat"]!!.asDouble()
        set(value) {
            setValue("lat", value)
        }

    fun hasLng(): Boolean {
        return hasKey("lng")
    }

    var lng: Double
        get() = map["lng"]!!.asDouble()
        set(value) {
            setValue("lng", value)
        }

    fun hasName(): Boolean {
        return hasKey("name")
    }

    var name: String?
        get() = map["name"]!!.asString()
        set(value) {
            setValue("name", value)
        }

    fun hasPitch(): Boolean {
        return hasKey("pitch")
    }

    var pitch: Double
        get() = map["pitch"]!!.asDouble()
        set(value) {
            setValue("pitch", value)
        }

    fun hasRank(): Boolean {
        return hasKey("rank")
    }

    var rank: Long
        get() = map["rank"]!!.asLong()
        set(value) {
            // Writes through map.putValue directly; a Long can never be null, so the removal path
            // of setValue has nothing to do here.
            map.putValue("rank", value)
        }

    fun hasRoll(): Boolean {
        return hasKey("roll")
    }

    var roll: Double
        get() = map["roll"]!!.asDouble()
        set(value) {
            setValue("roll", value)
        }

    fun hasSpeed(): Boolean {
        return hasKey("speed")
    }

    var speed: Double
        get() = map["speed"]!!.asDouble()
        set(value) {
            setValue("speed", value)
        }

    fun hasStyle(): Boolean {
        return hasKey("style")
    }

    var style: JsonObject?
        get() = map["style"]!!.asObject()
        set(value) {
            setValue("style", value)
        }

    fun hasTag(): Boolean {
        return hasKey("tag")
    }

    var tag: String?
        get() = map["tag"]!!.asString()
        set(value) {
            setValue("tag", value)
        }

    fun hasText(): Boolean {
        return hasKey("text")
    }

    var text: String?
        get() = map["text"]!!.asString()
        set(value) {
            setValue("text", value)
        }

    fun hasTime(): Boolean {
        return hasKey("time")
    }

    /**
     * Stored as epoch milliseconds: setting Date(1500) writes 1500 under time, and reading builds
     * a new Date from that number; null removes the key.
     */
    var time: Date?
        get() = Date(map["time"]!!.asLong())
        set(date) {
            if (date == null) {
                map.remove("time")
            } else {
                map.putValue("time", date.getTime())
            }
        }

    /**
     * Shares the time key with the Date property and has no has-method of its own; hasTime covers
     * both.
     */
    var timeMillis: Long
        get() = map["time"]!!.asLong()
        set(value) {
            map.putValue("time", value)
        }

    /**
     * hasCategory is tested first so a record without a category returns false instead of reaching
     * the !! in the category getter; only the exact category .deleted counts.
     */
    fun isDeleted(): Boolean {
        return hasCategory() && ".deleted" == category
    }

}
