package com.fenbeno.coord;

/**
 * The surface a height is measured from.
 */
public enum HeightType {
    noHeight,
    ellipsoidHeight,
    geoidHeight
}
