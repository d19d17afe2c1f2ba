/*
 * Double dispatch over JSON values, with one callback per kind; JsonParser's TextWriter implements
 * it and recurses into containers by passing itself to their members' accept.
 */
package com.lanlenex.jsonite.stream;

import com.lanlenex.jsonite.JsonArray;
import com.lanlenex.jsonite.JsonBoolean;
import com.lanlenex.jsonite.JsonNull;
import com.lanlenex.jsonite.JsonNumber;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.JsonString;

/**
 * Called back by {@code JsonElement.accept} with the value's own class.
 */
public interface TokenVisitor {

    void visitObject(JsonObject value);

    void visitArray(JsonArray value);

    void visitNumber(JsonNumber value);

    void visitString(JsonString value);

    void visitBoolean(JsonBoolean value);

    void visitNull(JsonNull value);
}
