package com.dranoria.format

open class TextBuilder : BaseOutput()  {

    private val buffer = StringBuilder()
    private var separatorEnabled = true

    /**
     * While enabled, the separator follows every value, including the last one. The model flags
     * are ignored here.
     */
    override fun writeWithUnit(sequence: CharSequence?, sep: CharSequence?, model: Int) {
        buffer.append(sequence)
        if (separatorEnabled) {
            buffer.append(sep)
        }
    }

    fun appendChar(c: Char) { buffer.append(c) }
    fun appendString(s: String?) { buffer.append(s) }

    fun clear() {
        buffer.setLength(0)
    }

    /**
     * Turn this off to join values without separators.
     */
    fun setSeparatorEnabled(enabled: Boolean) {
        separatorEnabled = enabled
    }

    override fun toString(): String = buffer.toString()

}
