package com.lanlenex.ninja

/**
 * Lookup of the [ValueSource]s registered in the [ExpressionRegistry].
 */
object ValueSources {

    @JvmStatic
    fun <T> of(id: Any): ValueSource<T> = ExpressionRegistry.instance.get(id)

    @JvmStatic
    fun <T> sourceOf(id: Any): ValueSource<T> = of(id)
}

/**
 * The [ValueSource] registered under the id.
 */
fun <T> sourceOf(id: Any): ValueSource<T> = ValueSources.of(id)
