package com.lanlenex.ninja.expr

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

/**
 * Provides light when there is a light sensor in the device.
 */
class LightSensorSource(context: Context) : SensorExpression<Float>(context, Sensor.TYPE_LIGHT, Float.NaN), SensorEventListener {

    override fun onSensorChanged(event: SensorEvent) {
        // For TYPE_LIGHT, values[0] holds the ambient light level in lux.
        value = event.values[0]
    }

}
