package com.lanlenex.jsonite.stream

/**
 * The token types of a JSON stream are the [EventType] constants.
 */
typealias TokenType = EventType
