package com.lanlenex.ninja.expr

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.lanlenex.ninja.RootExpression

/**
 * Base for expressions fed by one hardware sensor; subclasses publish readings from
 * onSensorChanged.
 */
abstract class SensorExpression<T : Any>(context: Context, private val sensorType: Int, initialValue: T) : RootExpression<T>(), SensorEventListener {

    private val sensorManager: SensorManager

    /**
     * Caches and returns the default sensor for the type provided to this
     * instance's constructor. The returned value may be null if the sensor isn't
     * available. If the sensor is unavailable, the expression will never change
     * its value.
     *
     * @return The default sensor for the type. May be null.
     */
    private val sensor: Sensor?
        get() = defaultSensor.value

    /**
     * Only queried from onChanged(true), so no sensor lookup happens until the expression first
     * becomes active.
     */
    private val defaultSensor = lazy {
        sensorManager.getDefaultSensor(sensorType)
    }

    init {
        this.sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // This value stands until the first sensor event, and forever if the device lacks the
        // sensor.
        value = initialValue
    }

    /**
     * Listens only while active, so the sensor is released when nothing observes this expression.
     */
    override fun onChanged(active: Boolean) {
        if (active) {
            val sensor = sensor
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
            }
        } else {
            sensorManager.unregisterListener(this)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // not used
    }

}
