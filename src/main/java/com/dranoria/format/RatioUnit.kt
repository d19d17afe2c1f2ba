package com.dranoria.format

/**
 * A unit converting by a constant factor, into factor units and inverse units.
 */
class RatioUnit(
    code: UnitCode, shortName: Int, longName: Int, @JvmField val factor: Float
) : MeasureUnit(code, shortName, longName) {

    /**
     * Converts [value] from this unit into another unit denoted by [target].
     *
     * @param target the target unit
     * @param value the supplied value
     * @return a converted value
     */
    override fun convert(target: MeasureUnit, value: Float): Float {
        // Example: 2 at factor 1000 into a RatioUnit of factor 1 gives 2000. Into an InverseUnit
        // of factor 60 it gives 60 / 2000 = 0.03. A zero value yields Infinity for the inverse,
        // not an exception.
        when (target) {
            is RatioUnit -> return value * factor / target.factor
            is InverseUnit -> return (1 / (value * factor)) * target.factor
            else -> throw IllegalConversionException(this, target)
        }
    }

}
