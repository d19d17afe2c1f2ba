/*
 * Mutable totals for a track: point count, time range, altitude extremes, distance, gain and top
 * speed.
 */
package com.fenbeno.model;

import com.lanlenex.util.TimeSpan;

public class TrackStatistics {
    public int count;
    public long startTime;
    public long endTime;
    public float maxAlt;
    public float minAlt;
    public float distance;
    public float gain;
    public float maxSpeed;

    TrackStatistics() {
    }

    public TimeSpan getTimeSpan() {
        // A zero start or end time counts as unknown and gives an infinite span.
        if( startTime == 0 || endTime == 0 ) {
            return TimeSpan.INFINITE;
        }
        else {
            return TimeSpan.betweenMillis( startTime, endTime );
        }
    }
}
