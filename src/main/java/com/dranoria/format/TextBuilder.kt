package com.dranoria.format

open class TextBuilder : BaseOutput()  {

    private val buffer = StringBuilder()
    private var unitEnabled = true

    /**
     * While enabled, the unit follows every value, including the last one. The precision flags
     * are ignored here.
     */
    override fun writeWithUnit(value: CharSequence?, unit: CharSequence?, precision: Int) {
        buffer.append(value)
        if (unitEnabled) {
            buffer.append(unit)
        }
    }

    fun appendChar(c: Char) { buffer.append(c) }
    fun appendString(s: String?) { buffer.append(s) }

    fun clear() {
        buffer.setLength(0)
    }

    /**
     * Turn this off to join values without units.
     */
    fun setUnitEnabled(enabled: Boolean) {
        unitEnabled = enabled
    }

    override fun toString(): String = buffer.toString()

}
