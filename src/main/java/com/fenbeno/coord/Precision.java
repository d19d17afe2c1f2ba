package com.fenbeno.coord;

/**
 * Resolution of a coordinate reference, from degrees down to a tenth of a second.
 */
public enum Precision {
    degree,
    tenMinute,
    minute,
    tenSecond,
    second,
    tenthOfSecond
}
