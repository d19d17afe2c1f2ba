package com.lanlenex.ninja

/**
 * A [Token] that uniquely identifies an [Expression] basically for lookup purposes. Tokens are
 * registered in a Runtime, usually with some prepared Expression to go with them. Other parts
 * then use Tokens to find Expressions matching a Token.
 *
 * Tokens have a code that uniquely identifies them in a Runtime.
 *
 * Tokens are generified so we can use the expected type at the place where the Expression is
 * retrieved.
 */
class Token<T>(val code: String) {
    /**
     * equals and hashCode are not overridden, so two Tokens with the same code are distinct map
     * keys.
     */
    override fun toString(): String {
        return "Token{" + this.code + "}"
    }
}
