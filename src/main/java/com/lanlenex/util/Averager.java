/*
 * Keeps a running sum over a ring buffer of the latest bufferLen values, so each push and average
 * take constant time.
 */
package com.lanlenex.util;

/**
 * Calculates the average of a number of float values.
 */
public final class Averager {

	private final float[] buffer;
	private int next;
	private int size;
	private float sum;

	public Averager(int bufferLen) {
		if (bufferLen <= 0) {
			throw new IllegalArgumentException("Size must be > 0");
		}
		buffer = new float[bufferLen];
	}

	public void reset() {
		next = 0;
		size = 0;
		sum = 0;
	}

	public void push(float value) {
		if (size < buffer.length) {
			++size;
		} else {
			// When full, size equals the length, so this is next, the slot about to be
			// overwritten.
			int oldest = (next + buffer.length - size) % buffer.length;
			float last = buffer[oldest];
			sum -= last;
		}
		sum += value;
		buffer[next] = value;
		next = (next + 1) % buffer.length;
	}

	public float getAverage() {
		return size == 0 ? Float.NaN : sum / size;
	}

}
