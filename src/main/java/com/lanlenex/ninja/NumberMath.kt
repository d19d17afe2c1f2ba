/*
 * Adds two boxed numbers of possibly different types by converting both to the wider of their
 * ranked types; other Number subclasses throw IllegalArgumentException.
 */
package com.lanlenex.ninja

object NumberMath {

    /**
     * Basic types used by the [add] method.
     */
    private const val TYPE_BYTE = 1
    private const val TYPE_SHORT = 2
    private const val TYPE_INT = 3
    private const val TYPE_LONG = 4
    private const val TYPE_FLOAT = 5
    private const val TYPE_DOUBLE = 6

    private fun typeRank(number: Number): Int {
        return when (number) {
            is Byte -> TYPE_BYTE
            is Short -> TYPE_SHORT
            is Int -> TYPE_INT
            is Long -> TYPE_LONG
            is Float -> TYPE_FLOAT
            is Double -> TYPE_DOUBLE
            else -> throw IllegalArgumentException("Not a number: ${number::class.simpleName}")
        }
    }

    /**
     * Add b to this number dynamically converting to a common basic type.
     */
    fun Number.add(b: Number): Number {
        // Example: Int 3 plus Double 0.5 ranks 3 and 6, so both become Double, giving 3.5.
        return when (maxOf(typeRank(this), typeRank(b))) {
            // Kotlin performs Byte and Short addition in Int, so these two branches return an Int.
            TYPE_BYTE -> this.toByte() + b.toByte()
            TYPE_SHORT -> this.toShort() + b.toShort()
            TYPE_INT -> this.toInt() + b.toInt()
            TYPE_LONG -> this.toLong() + b.toLong()
            TYPE_FLOAT -> this.toFloat() + b.toFloat()
            TYPE_DOUBLE -> this.toDouble() + b.toDouble()
            else -> throw IllegalArgumentException()
        }
    }
}
