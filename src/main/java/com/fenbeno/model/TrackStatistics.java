package com.fenbeno.model;

import com.lanlenex.util.TimeSpan;

public class TrackStatistics {
    public int flags;
    public long startTime;
    public long endTime;
    public float minLat;
    public float maxLat;
    public float minLng;
    public float maxLng;
    public float minAlt;

    TrackStatistics() {
    }

    public TimeSpan getTimeSpan() {
        // A zero start or end time is treated as unknown and gives an infinite span.
        if( startTime == 0 || endTime == 0 ) {
            return TimeSpan.INFINITE;
        }
        else {
            return TimeSpan.betweenMillis( startTime, endTime );
        }
    }
}
