/*
 * Exposes the barometric pressure in hPa as a Float expression, NaN until the first sensor event
 * arrives.
 */
package com.lanlenex.ninja.expr

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

class PressureSensorExpression(context: Context) : SensorExpression<Float>(context, Sensor.TYPE_PRESSURE, Float.NaN), SensorEventListener {

  override fun onSensorChanged(event: SensorEvent) {
    value = event.values[0]
  }
}
