/*
 * Turns a stream of JSON tokens into calls on handlers registered through the MftSupport DSL. The
 * root store is created and configured once, in the constructor. After that, a stack mirrors the
 * document's nesting: a handler store is pushed for each array, object and member, and popped at
 * container ends or after a member's primitive value. Each pushed builder is cleared and its block
 * run again on entry, so nested registrations are rebuilt for every occurrence.
 */
package com.dranoria.mft

import com.lanlenex.jsonite.JsonElement
import com.lanlenex.jsonite.stream.JsonParser
import com.lanlenex.jsonite.stream.Token
import com.lanlenex.jsonite.stream.TokenType
import com.lanlenex.jsonite.stream.TokenWriter
import java.io.Reader
import java.util.Stack

/**
 * An object holding all the state needed to dispatch the tokens of a JSON source
 * to the handlers registered on a [MftSupport].
 * 
 */
class ObjectConsumer(block: MftSupport.() -> Unit): TokenWriter {

    /**
     * Entries for arrays and objects may be null when the enclosing scope registered no handler;
     * they are still pushed, so pops stay balanced.
     */
    private val stack = Stack<ComponentStore>()

    init {
        val root = MftSupport()
        stack.push(root)
        root.block()
    }

    private fun getCurrentScope(): ComponentStore {
        return stack.peek()
    }

    private fun startArray() {
        val builder = getCurrentScope().get(BlockComponent.BlockComponentKey)
        stack.push(builder)
        if (builder != null) {
            builder.clear()
            builder.block(builder)
        }
    }

    /**
     * Trace for {"a":[1]}: END_ARRAY pops the array scope, then pops property "a" beneath it, and
     * runs the unnamed-object handler registered on the popped array scope.
     */
    private fun endContainer() {
        val builder = popScope().get(ObjectBuilder.UnnamedObjectKey)
        if (builder != null) {
            builder.clear()
            builder.block(builder)
        }
    }

    private fun startObject() {
        val builder = getCurrentScope().get(ObjectBuilder.NamedObjectKey)
        stack.push(builder)
        if (builder != null) {
            builder.clear()
            builder.block(builder)
        }
    }

    /**
     * An exact-name handler wins over anyProperty; with neither registered, parsing fails with an
     * exception.
     */
    private fun onMember(k: JsonElement, location: String?) {
        val scope = getCurrentScope()
        var builder = scope.get(PropertyBuilder.Key(k.asString()))
        if (builder == null) {
            builder = scope.get(PropertyBuilder.AnyPropertyKey)
        }
        if (builder == null) {
            throw IllegalArgumentException("No handler for property $k at $location")
        }
        stack.push(builder)
        // The member name is stored before the block runs, so the block can read it.
        builder.value = k.asString()
        builder.clear()
        builder.block(builder)
    }

    private fun onValue(k: JsonElement) {
        getCurrentScope().get(PrimitiveBuilder.PrimitiveKey)?.also {
            it.block(k)
        }
        popPropertyIfNeeded()
    }

    private fun popScope(): ComponentStore {
        val element = stack.pop()
        popPropertyIfNeeded()
        return element
    }

    /**
     * A property scope covers exactly one value, either one primitive or one whole container, so
     * it is removed as soon as that value ends.
     */
    private fun popPropertyIfNeeded() {
        val scope = getCurrentScope()
        if (scope is PropertyBuilder) {
            stack.pop()
        }
    }

    override fun onToken(token: Token) {
        when (token.type) {
            TokenType.START_ARRAY ->
                startArray()
            TokenType.END_ARRAY,
            TokenType.END_OBJECT ->
                endContainer()
            TokenType.START_OBJECT ->
                startObject()
            TokenType.MEMBER_NAME ->
                onMember(token.value, token.location)
            TokenType.PRIMITIVE ->
                onValue(token.value)
            TokenType.UNDEFINED -> {}
        }
    }

    companion object {

        fun parse(reader: Reader, block: MftSupport.() -> Unit) {
            JsonParser.parse(
                ObjectConsumer(block),
                reader)
        }

        fun parseString(json: String, block: MftSupport.() -> Unit) {
            JsonParser.parseString(
                ObjectConsumer(block),
                json)
        }
    }
}
