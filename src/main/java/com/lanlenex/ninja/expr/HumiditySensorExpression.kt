/*
 * Exposes the relative humidity reading as a Float expression, NaN until the first sensor event
 * stores values[0].
 */
package com.lanlenex.ninja.expr

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

class HumiditySensorExpression(context: Context) : SensorExpression<Float>(context, Sensor.TYPE_RELATIVE_HUMIDITY, Float.NaN), SensorEventListener {

  override fun onSensorChanged(event: SensorEvent) {
    value = event.values[0]
  }
}
