/*
 * Tests for the JSON tree: parsing text into elements, reading typed values, writing the tree back
 * as text, comparing trees for equality, rejecting malformed input, and building trees from Java
 * values through JsonBuilder.
 */
package com.lanlenex.jsonite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JsonTest {

    @Test
    public void parsesAndWritesBack() {
        String text = "{\"name\":\"a \\\"b\\\"\\n\\u00e9\",\"n\":[1,-2.5,5000000000,true,null],\"o\":{}}";
        JsonElement tree = JsonElement.parse(text);
        JsonObject object = tree.asObject();
        assertEquals("a \"b\"\n\u00e9", object.get("name").asString());
        JsonArray n = object.get("n").asArray();
        assertEquals(1, n.get(0).asInt());
        assertEquals(-2.5, n.get(1).asDouble(), 0);
        // 5000000000 exceeds the int maximum of 2147483647, so it has to be read as a long.
        assertEquals(5000000000L, n.get(2).asLong());
        assertTrue(n.get(3).booleanValue());
        assertTrue(n.get(4).isNull());
        assertEquals(text.replace("\\u00e9", "\u00e9"), tree.toString());
        assertEquals(tree, JsonElement.parse(tree.toString()));
    }

    @Test
    public void arraysEqualOnlyWithSameElementCounts() {
        JsonElement same = JsonElement.parse("[1,1,1]");
        JsonElement distinct = JsonElement.parse("[1,2,3]");
        // [1,1,1] and [1,2,3] have the same length but different element counts, so they differ in
        // both directions.
        assertNotEquals(same, distinct);
        assertNotEquals(distinct, same);
        // Order is ignored but counts are kept: [1,2,1] and [2,1,1] each hold two 1s and one 2.
        assertEquals(JsonElement.parse("[1,2,1]"), JsonElement.parse("[2,1,1]"));
    }

    @Test
    public void rejectsMalformedText() {
        // In order: a missing colon, an unclosed array, trailing text, a cut-off literal, an
        // unclosed string, a non-string key, and a number with two dots.
        for (String bad : new String[] {"{\"a\" 1}", "[1,2", "[1] x", "tru", "\"open", "{1:2}", "[1.2.3]"}) {
            assertThrows(bad, JsonException.class, () -> JsonElement.parse(bad));
        }
        assertThrows(JsonConversionException.class, () -> JsonElement.parse("[]").asObject());
    }

    @Test
    public void buildsAndConvertsJavaValues() {
        // The int[] is written as an array, NaN is written as null, and the Map becomes an object
        // whose enum value is written as the string "NULL".
        JsonElement built = JsonBuilder.newObject().memberValue("a", new int[] {1, 2})
                .key("b").startArray().value(3.0).value(Double.NaN).value(java.util.Map.of("c", JsonType.NULL))
                .endArray().endObject().build();
        assertEquals("{\"a\":[1,2],\"b\":[3,null,{\"c\":\"NULL\"}]}", built.toString());
        // Object equality ignores member order.
        assertEquals(JsonElement.parse("{\"b\":[3,null,{\"c\":\"NULL\"}],\"a\":[1,2]}"), JsonElement.parse(built.toString()));
        // A missing key yields an element whose isNull is true, not a Java null.
        assertTrue(built.asObject().get("missing").isNull());
        // String values are converted when they are read as numbers: "12" reads as 12, while "x"
        // cannot be read as a double.
        assertEquals(12, JsonElement.parse("\"12\"").asInt());
        assertThrows(JsonConversionException.class, () -> JsonElement.parse("\"x\"").asDouble());
    }
}
