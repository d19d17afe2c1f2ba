package com.lanlenex.ninja.expr

import android.hardware.SensorManager
import com.lanlenex.ninja.BinaryExpression
import com.lanlenex.ninja.Expression

/**
 * Calculate altitude from the sea level pressure and the current pressure.
 *
 * @see SensorManager.getAltitude
 */
class AltitudeExpression(qnh: Expression<Float>, p: Expression<Float>) : BinaryExpression<Float, Float, Float>(qnh, p) {

  /**
   * termA is the sea-level pressure and termB the measured pressure, both in hPa as getAltitude
   * expects.
   */
  override fun compute(): Float {
    return SensorManager.getAltitude(termA.value, termB.value)
  }
}
