package com.lanlenex.ninja

/**
 * [ValueSource]s by id. A [Token] registered in the [Runtime] is also an id: its expression is
 * served as a source.
 */
class ExpressionRegistry private constructor() {

    private val sources = HashMap<Any, ValueSource<*>>()

    @Synchronized
    fun put(id: Any, source: ValueSource<*>) {
        sources[id] = source
    }

    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun <T> get(id: Any): ValueSource<T> {
        sources[id]?.let { return it as ValueSource<T> }
        if (id is Token<*>) {
            val expression = Runtime.getOrCreate().find(id as Token<T>)
            val source = expression as? ValueSource<T> ?: ExpressionSource(expression)
            sources[id] = source
            return source
        }
        throw NoSuchElementException("No source registered for $id")
    }

    /**
     * Serves a Runtime expression as a source.
     */
    private class ExpressionSource<T>(private val expression: Expression<T>) : ExpressionBase<T>() {
        init {
            subscribeTo(expression)
        }

        override fun current(): T = expression.value
    }

    companion object {
        @JvmStatic
        val instance = ExpressionRegistry()

        @JvmStatic
        fun instance(): ExpressionRegistry = instance
    }
}
