package com.dranoria.util

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * The compass play mode: while started, a beep repeats on the music stream, panned toward the
 * pointer's angle (negative left, positive right) and pitched high in front and low behind. A
 * pointer without an angle keeps silent.
 */
class CompassDial {

    abstract class Pointer {
        /** Degrees relative to the heading, in -180..180, or null for silence. */
        abstract val angle: Float?
    }

    class Needle(private var value: Float) : Pointer() {
        override val angle: Float?
            get() = value

        fun setAngle(angle: Float) {
            value = angle
        }
    }

    class NoTarget : Pointer() {
        override val angle: Float?
            get() = null
    }

    @Volatile
    private var pointer: Pointer = NoTarget()

    @Volatile
    private var running = false
    private var thread: Thread? = null
    private var track: AudioTrack? = null

    fun setPointer(pointer: Pointer) {
        this.pointer = pointer
    }

    fun start() {
        if (running) {
            return
        }
        val audio = track ?: AudioTrack(
            AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO,
            AudioFormat.ENCODING_PCM_16BIT,
            maxOf(AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT), FRAMES * 4),
            AudioTrack.MODE_STREAM
        ).also { track = it }
        running = true
        audio.play()
        thread = Thread({ loop(audio) }, "CompassDial").apply {
            isDaemon = true
            start()
        }
    }

    fun stop() {
        running = false
        thread?.join()
        thread = null
        track?.run {
            pause()
            flush()
        }
    }

    fun release() {
        stop()
        track?.release()
        track = null
    }

    private fun loop(audio: AudioTrack) {
        val buffer = ShortArray(FRAMES * 2)
        while (running) {
            fill(buffer, pointer.angle)
            audio.write(buffer, 0, buffer.size)
        }
    }

    /**
     * One beat: a tone for the first third, then silence. The left and right gains follow the
     * sine of the angle, so 0 is centred and 90 is fully right.
     */
    private fun fill(buffer: ShortArray, angle: Float?) {
        buffer.fill(0)
        if (angle == null) {
            return
        }
        val rad = angle * PI / 180.0
        val pan = sin(rad)
        val left = (1.0 - pan) / 2.0
        val right = (1.0 + pan) / 2.0
        val frequency = if (abs(angle) <= 90f) FRONT_HZ else BACK_HZ
        val toneFrames = FRAMES / 3
        for (i in 0 until toneFrames) {
            val s = sin(2.0 * PI * frequency * i / SAMPLE_RATE) * (1.0 - cos(2.0 * PI * i / toneFrames)) / 2.0
            buffer[2 * i] = (s * left * AMPLITUDE).toInt().toShort()
            buffer[2 * i + 1] = (s * right * AMPLITUDE).toInt().toShort()
        }
    }

    private companion object {
        const val SAMPLE_RATE = 22050
        /** Frames per beat, 0.3 s. */
        const val FRAMES = SAMPLE_RATE * 3 / 10
        const val FRONT_HZ = 880.0
        const val BACK_HZ = 440.0
        const val AMPLITUDE = 12000.0
    }
}
