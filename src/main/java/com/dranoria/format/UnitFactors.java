/*
 * Conversion constants between metric, imperial and nautical lengths and areas.
 */
package com.dranoria.format;

public interface UnitFactors {

    float KM_PER_MILE = 1.609344f;

    float METERS_PER_FOOT = 0.3048f;

    float SQ_METERS_PER_SQ_FOOT = 0.09290304f;

    float METERS_PER_YARD = 0.9144f;

    float KM_PER_NAUTICAL_MILE = 1.852f;

}
