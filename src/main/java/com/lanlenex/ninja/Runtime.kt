package com.lanlenex.ninja

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * A runtime holding [Expression]s for [Token]s in a centralised place.
 * Components supposed to share expressions can use a Runtime to retrieve them.
 *
 * To update [ValueExpression]s the runtime can schedule automatic refreshes at regular
 * intervals with [scheduleRefresh].
 */
class Runtime private constructor() : ExpressionLookup {

    private val handler = object : Handler(Looper.getMainLooper()) {
        // dispatchMessage is overridden, so messages other than MSG_REFRESH are dropped instead of
        // reaching handleMessage.
        override fun dispatchMessage(msg: Message) {
            if (msg.what == MSG_REFRESH) {
                refresh()
                // Each refresh reposts itself, so one scheduleRefresh starts a repeating 1000 ms
                // loop on the main thread. Each further call adds another loop.
                sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_INTERVAL_MS.toLong())
            }
        }
    }

    /**
     * Two-way mapping filled together by put. Tokens compare by identity, so lookups need the same
     * Token instance, not just the same code.
     */
    private val expressions = LinkedHashMap<Token<*>, Expression<*>>()
    private val tokens = LinkedHashMap<Expression<*>, Token<*>>()

    private val valueExpressions = LinkedHashMap<Token<*>, ValueExpression<*>>()

    private val tokensByCode = LinkedHashMap<String, Token<*>>()

    @Suppress("UNCHECKED_CAST")
    override fun <T> find(token: Token<T>): Expression<T> {
        // Throws NoSuchElementException when nothing is registered for the token.
        return expressions.getValue(token) as Expression<T>
    }

    /**
     * The expression registered for the token of the code; see [findToken].
     */
    fun <T> find(code: String): Expression<T> = find(findToken<T>(code))

    /**
     * Register an expression for a token. Must be called only once for a Token unless
     * [put] is used.
     *
     * @param token Token that will return the provided expression.
     * @param ex The expression that will be returned for the token.
     */
    fun <T> register(token: Token<T>, ex: Expression<out T>) {
        // A second registration throws IllegalArgumentException; put overwrites instead.
        require(token !in expressions) { "Already registered: $token" }
        put(token, ex)
    }

    /**
     * Refresh [ValueExpression]s in no particular order.
     */
    fun refresh() {
        // Visits entries in the order their tokens were first put.
        for (ex in valueExpressions.values) {
            ex.update()
        }
    }

    /**
     * Find a Token for a specific Code. If there is none yet or it has yet to be registered,
     * a new Token is created and registered.
     * Use this method for Tokens you are going to register.
     *
     * @param code Code to find the Token for.
     */
    fun <T> getOrCreateToken(code: String): Token<T> {
        // Creates only the Token, not an expression. Later calls with the same code return the
        // same instance whatever T is requested.
        @Suppress("UNCHECKED_CAST")
        return tokensByCode.getOrPut(code) { Token<T>(code) } as Token<T>
    }

    /**
     * Returns the Token for an expression or a "special" Token if the expression is not
     * registered. It necessarily implies that an expression is registered for a Token if the
     * Token is found for an expression.
     *
     * @param ex Expression to return the Token for.
     */
    internal fun <T> getToken(ex: Expression<T>): Token<T> {
        // The fallback is a fresh Token on each call and matches no map entry.
        @Suppress("UNCHECKED_CAST")
        return tokens[ex] as? Token<T> ?: Token("unknown")
    }

    /**
     * Find a Token for a specific Code. If there is none yet or it has yet to be registered,
     * an exception is thrown.
     * Use this method for Tokens you expect to be registered.
     *
     * @param code Code to find the Token for.
     */
    fun <T> findToken(code: String): Token<T> {
        // Also finds codes passed to getOrCreateToken that have no expression yet.
        @Suppress("UNCHECKED_CAST")
        return tokensByCode.getValue(code) as Token<T>
    }

    fun isRegistered(token: Token<*>): Boolean {
        return expressions.containsKey(token)
    }

    fun <T> put(token: Token<T>, ex: Expression<out T>) {
        expressions[token]?.let { if (tokens[it] === token) tokens.remove(it) }
        tokens[ex] = token
        expressions[token] = ex
        if (ex is ValueExpression<*>) {
            valueExpressions[token] = ex
        } else {
            valueExpressions.remove(token)
        }
        tokensByCode[token.code] = token
    }

    /**
     * Schedule automatic refresh of [ValueExpression]s in the [Handler] attached to the
     * main [Looper].
     *
     * @return `true` if successfully scheduled
     */
    fun scheduleRefresh():Boolean {
        return handler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_INTERVAL_MS.toLong())
    }

    companion object {

        private const val MSG_REFRESH = 1
        private const val REFRESH_INTERVAL_MS = 1000

        private var instance: Runtime? = null

        @JvmStatic
        fun getOrCreate(): Runtime {
            // Created lazily and not synchronized.
            return instance ?: Runtime().also { instance = it }
        }

        /**
         * Same as [getOrCreate].
         */
        @JvmStatic
        fun getRuntime(): Runtime = getOrCreate()

        @JvmStatic
        fun clearInstance() {
            // Drops the reference and removes refresh messages queued for the old instance.
            instance?.handler?.removeMessages(MSG_REFRESH)
            instance = null
        }
    }
}
