/*
 * Visitor over the jsonite value types, with one visit overload for each: array, boolean, null,
 * number, object and string.
 */
package com.lanlenex.jsonite.stream;

import com.lanlenex.jsonite.JsonArray;
import com.lanlenex.jsonite.JsonBoolean;
import com.lanlenex.jsonite.JsonNull;
import com.lanlenex.jsonite.JsonNumber;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.JsonString;

public interface JsonVisitor {

  void visit(JsonArray value);

  void visit(JsonBoolean value);

  void visit(JsonNull value);

  void visit(JsonNumber value);

  void visit(JsonObject value);

  void visit(JsonString value);

}
