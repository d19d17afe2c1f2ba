/*
 * Wraps an Android Location for scripts, exposing lat and lng as properties along with distance
 * and bearing functions. The constructor chooses the backing Location from its argument, and setTo
 * copies another Location's fields into it in place.
 */
package com.lanlenex.ninja.script

import android.location.Location
import com.lanlenex.util.LocationUtils
import org.mozilla.javascript.NativeJavaObject
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.Undefined
import org.mozilla.javascript.annotations.JSConstructor
import org.mozilla.javascript.annotations.JSFunction
import org.mozilla.javascript.annotations.JSGetter
import org.mozilla.javascript.annotations.JSSetter

class JsLocation : ScriptableObject() {

    lateinit var location: Location

    @JSConstructor
    fun ctor(aArgument: Any) {
        // With no argument an empty location is created; a Location wrapped by Rhino is unwrapped;
        // any other type throws IllegalArgumentException.
        location = when (aArgument) {
            is Undefined ->
                LocationUtils.createEmptyLocation()
            is NativeJavaObject ->
                aArgument.unwrap() as Location
            is Location -> aArgument
            else ->
                throw IllegalArgumentException("Cannot create a location from a ${aArgument.javaClass}")
        }
    }

    @JSGetter
    fun getLat() = location.latitude

    @JSSetter
    fun setLat(aLat: Double) {
        location.latitude = aLat
    }

    @JSGetter
    fun getLng() = location.longitude

    @JSSetter
    fun setLng(aLng: Double) {
        location.longitude = aLng
    }

    @JSFunction
    fun distanceTo(aTo: Any): Double =
        location.distanceTo(
            when (aTo) {
                is Location ->
                    aTo
                is JsLocation ->
                    aTo.location
                else ->
                    throw ScriptException("Cannot convert ${aTo.javaClass} to a location")
            }
        ).toDouble()


    @JSFunction
    fun bearingTo(aTo: JsLocation) = location.bearingTo(aTo.location).toDouble()

    override fun getClassName() = NAME

    fun setTo(aLocation: Location?) {
        // Copies the fields rather than keeping the reference, so later changes to aLocation do
        // not reach this wrapper.
        location.set(aLocation!!)
    }

    companion object {
        const val NAME = "Location"
    }

}
