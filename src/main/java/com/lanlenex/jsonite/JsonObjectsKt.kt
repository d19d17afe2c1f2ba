package com.lanlenex.jsonite

/**
 * Reads JSON object text, for example the JSON of a script object.
 */
fun toJsonObject(json: String): JsonObject = JsonElement.parse(json).asObject()
