/*
 * Measure unit that converts by a factor ratio to other InverseUnits and by taking the reciprocal
 * to RatioUnits, and blanks out very large values on display.
 */
package com.dranoria.format;

import android.content.Context;

public class InverseUnit extends MeasureUnit {

    final float factor;

    public InverseUnit(UnitCode unitCod, int shortNameRes, int longNameRes, float factor) {
        super(unitCod, shortNameRes, longNameRes);
        this.factor = factor;
    }

    @Override
    public float convert(MeasureUnit target, float value) {
        final float result;
        if (target instanceof InverseUnit) {
            // For example, value 2 with own factor 1 and target factor 3 gives 6.
            result = value * ((InverseUnit) target).factor / factor;
        } else if (target instanceof RatioUnit) {
            // For example, value 4, own factor 1 and target factor 0.5 give 1 / (4 * 0.5) * 1 =
            // 0.5; a zero value gives float Infinity.
            result = 1 / (value * ((RatioUnit) target).factor) * factor;
        } else {
            throw new IllegalConversionException(this, target);
        }
        return result;
    }

    @Override
    public void display(Context context, Output output, float value, int level) {
        // Magnitudes above 99999, Infinity included, show EMPTY_VALUE with the unit name for the
        // level.
        if (Math.abs(value) > 99999f) {
            output.writeWithUnit(Output.EMPTY_VALUE, context.getString(nameResFor(level)), level);
        } else {
            super.display(context, output, value, level);
        }
    }
}
