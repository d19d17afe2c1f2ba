package com.lanlenex.util

/**
 * This class computes the average of samples
 */
class Averager(size: Int) {
    private val samples: FloatArray
    private var sum = 0.0f
    private var samplesCount = 0
    private var offset = 0

    /**
     * NaN until at least one finite sample has been added.
     */
    fun average(): Float {
        return if (samplesCount == 0) {
            Float.NaN
        } else sum / samplesCount
    }

    /**
     * Adds `value` to the samples where Inf and NaN are not
     * taken into account.
     *
     * @param value A sample.
     */
    fun add(value: Float) {
        if (java.lang.Float.isInfinite(value) || java.lang.Float.isNaN(value)) {
            return
        }
        if (samplesCount < samples.size) {
            ++samplesCount
        } else {
            // Once full, offset holds the oldest sample, which is overwritten below; with size 3
            // holding a, b, c and offset 0, a is subtracted and replaced.
            val old = samples[(samplesCount + offset - samplesCount) % samples.size]
            sum -= old
        }
        sum += value
        samples[offset] = value
        offset = (offset + 1) % samples.size
    }

    /**
     * Old values stay in the array but are overwritten before being read again.
     */
    fun reset() {
        samplesCount = 0
        offset = samplesCount
        sum = 0.0f
    }

    init {
        samples = FloatArray(size)
        require(size > 0) { "Size must be > 0" }
    }
}
