/*
 * Publishes the ambient temperature sensor's readings as a float, which stays NaN until a reading
 * arrives.
 */
package com.lanlenex.ninja.expr

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

class AmbientTemperature(context: Context) : SensorExpression<Float>(context, Sensor.TYPE_AMBIENT_TEMPERATURE, java.lang.Float.NaN), SensorEventListener {

    override fun onSensorChanged(event: SensorEvent) {
        // For this sensor type, values[0] is the temperature in degrees Celsius.
        value = event.values[0]
    }

}
