/*
 * Turns magnetometer and accelerometer readings into a compass azimuth and an Orientation value
 * and hands both to a callback. start registers the two sensors at the fastest rate. Each
 * accelerometer event only refreshes the cached gravity vector, and each magnetic event combines
 * that vector with the field to build a rotation matrix. The matrix is remapped for the display
 * rotation before getOrientation, while azimuth is read from the matrix before remapping.
 * unregister stops events, and reset zeroes the cached buffers.
 */
package com.lanlenex.view

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.Surface
import android.view.WindowManager
import com.lanlenex.util.Orientation
import java.util.Arrays
import kotlin.math.atan2

class OrientationSensor(context: Context, private val callback: (OrientationSensor) -> Unit) :
    SensorEventListener {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * Latest accelerometer vector, all zero before the first reading or after reset.
     * getRotationMatrix returns false for a vector this small, so no result is produced until real
     * gravity data arrives.
     */
    private val gravity: FloatArray = FloatArray(3)
    private val rotationMatrix: FloatArray = FloatArray(9)
    private val remappedMatrix: FloatArray = FloatArray(9)
    private val orientationAngles: FloatArray = FloatArray(3)

    var orientation = Orientation()
        private set

    var azimuth = 0f
        private set

    fun unregister() {
        sensorManager.unregisterListener(this)
    }

    fun reset() {
        Arrays.fill(gravity, 0f)
        Arrays.fill(rotationMatrix, 0f)
        Arrays.fill(orientationAngles, 0f)
    }

    fun start() {
        var sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST)
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST)
    }

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                val values = event.values
                System.arraycopy(values, 0, gravity, 0, gravity.size)
                // Returning here means only magnetic events produce a new result, each one using
                // the most recent gravity vector.
                return
            }

            Sensor.TYPE_MAGNETIC_FIELD -> { }

            else -> throw IllegalArgumentException(
                "unknown sensor type: " + event.sensor.name +
                        " (" + event.sensor.type + ")"
            )
        }
        if (SensorManager.getRotationMatrix(rotationMatrix, null, gravity, event.values)) {
            // A rotation outside these four cases leaves remappedMatrix and azimuth as they were
            // after the previous event.
            when (windowManager.defaultDisplay.rotation) {
                Surface.ROTATION_0 -> {
                    SensorManager.remapCoordinateSystem(
                        rotationMatrix,
                        SensorManager.AXIS_X,
                        SensorManager.AXIS_Z,
                        remappedMatrix
                    )
                    // For example, with element 0 at 0 and element 3 at 1, atan2 gives 0 and
                    // azimuth is -90 degrees. Since atan2 lies in -pi..pi, azimuth lies in
                    // -270..90 degrees; the other rotations use elements 1 and 4 or negate both
                    // arguments.
                    azimuth = Math.toDegrees(
                        atan2(rotationMatrix[0].toDouble(), rotationMatrix[3].toDouble()) - Math.PI / 2
                    ).toFloat()
                }

                Surface.ROTATION_90 -> {
                    SensorManager.remapCoordinateSystem(
                        rotationMatrix,
                        SensorManager.AXIS_Z,
                        SensorManager.AXIS_MINUS_X,
                        remappedMatrix
                    )
                    azimuth = Math.toDegrees(
                        atan2(-rotationMatrix[1].toDouble(), -rotationMatrix[4].toDouble()) - Math.PI / 2
                    ).toFloat()
                }

                Surface.ROTATION_180 -> {
                    SensorManager.remapCoordinateSystem(
                        rotationMatrix,
                        SensorManager.AXIS_MINUS_X,
                        SensorManager.AXIS_MINUS_Z,
                        remappedMatrix
                    )
                    azimuth = Math.toDegrees(
                        atan2(-rotationMatrix[0].toDouble(), -rotationMatrix[3].toDouble()) - Math.PI / 2
                    ).toFloat()
                }

                Surface.ROTATION_270 -> {
                    SensorManager.remapCoordinateSystem(
                        rotationMatrix,
                        SensorManager.AXIS_MINUS_Z,
                        SensorManager.AXIS_X,
                        remappedMatrix
                    )
                    azimuth = Math.toDegrees(
                        atan2(rotationMatrix[1].toDouble(), rotationMatrix[4].toDouble()) - Math.PI / 2
                    ).toFloat()
                }
            }
            SensorManager.getOrientation(remappedMatrix, orientationAngles)
            // Presence and accuracy flags passed to Orientation
            var present = 1
            // The accuracy comes from the magnetic event. Medium gives 1 or 8 = 9, high gives 1 or
            // 12 = 13, and unreliable or unknown values leave 1.
            present = present or when (event.accuracy) {
                SensorManager.SENSOR_STATUS_ACCURACY_LOW ->
                    4

                SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM ->
                    8

                SensorManager.SENSOR_STATUS_ACCURACY_HIGH ->
                    12

                SensorManager.SENSOR_STATUS_UNRELIABLE ->
                    0

                else -> 0
            }
            orientation = Orientation.fromRadians(present, orientationAngles)
            callback(this)
        }
    }

    /**
     * Left empty because onSensorChanged reads each event's own accuracy field.
     */
    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }
}
