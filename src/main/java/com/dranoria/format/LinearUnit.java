/*
 * Unit that converts to other linear units by scaling through both factors; any other target
 * throws IllegalConversionException.
 */
package com.dranoria.format;

public class LinearUnit extends MeasureUnit {

    private final float factor;

    public LinearUnit(UnitCode unitCode, int shortResourceId, int longResourceId, float factor) {
        super(unitCode, shortResourceId, longResourceId);
        this.factor = factor;
    }

    @Override
    public float convert(MeasureUnit target, float value) {
        if (target instanceof LinearUnit) {
            final LinearUnit linearUnit = (LinearUnit) target;
            // For example, 5 in a unit of factor 0.3048 converted to factor 1 gives 1.524.
            return value * factor / linearUnit.factor;
        } else {
            throw new IllegalConversionException(this, target);
        }
    }

}
