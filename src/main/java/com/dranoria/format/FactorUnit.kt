package com.dranoria.format

/**
 * A unit converting by a constant factor.
 */
open class FactorUnit(
    code: UnitCode?, shortName: Int, longName: Int, private val factor: Float
) :  MeasureUnit(code, shortName, longName) {

    /**
     * Converts [value] from this unit into another unit denoted by [target].
     *
     * @param target the target unit
     * @param value the supplied value
     * @return a converted value
     */
    override fun convert(target: MeasureUnit, value: Float): Float {
        // Only FactorUnit targets are accepted, and RatioUnit is not one. Example: 3 at factor
        // 1000 into factor 1 gives 3000.
        if (target is FactorUnit) {
            return value * factor / target.factor
        } else {
            throw IllegalConversionException(this, target)
        }
    }

}
