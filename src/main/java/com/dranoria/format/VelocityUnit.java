/*
 * A speed unit holding one conversion factor, so it can convert to other speed units by a ratio of
 * factors, or to pace units by inverting the value.
 */
package com.dranoria.format;

public class VelocityUnit extends Unit {

    final float f;

    public VelocityUnit(UnitCode code, int shortName, int longName, float factor) {
        super(code, shortName, longName);
        this.f = factor;
    }

    @Override
    public float convertTo(Unit toUnit, float value) {
        final float coreValue;

        if (toUnit instanceof VelocityUnit) {
            // Scaled by the ratio of factors, so 10 in a unit with factor 2 becomes 10 * 2 / 4 = 5
            // in a unit with factor 4.
            coreValue = value * f / ((VelocityUnit)toUnit).f;
        } else if (toUnit instanceof PaceUnit) {
            // Speed is inverted into pace. A value of 0 gives float infinity, not an exception.
            coreValue = (1f/(value * f)) * ((PaceUnit)toUnit).f;
        } else {
            throw new IllegalConversionException(this, toUnit);
        }

        return coreValue;
    }
}
