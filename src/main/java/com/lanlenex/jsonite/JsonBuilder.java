package com.lanlenex.jsonite;

import com.lanlenex.jsonite.stream.JsonTreeBuilder;
import com.lanlenex.jsonite.stream.Token;
import com.lanlenex.jsonite.stream.EventType;
import com.lanlenex.jsonite.stream.TokenWriter;

/**
 * Convenience class for {@link TokenWriter}.
 * 
 * <h2>Array</h2>
 * 
 * <pre>
 *  JsonBuilder.newArray().value(9).startObject().key("key").value("A").endObject().endArray();
 * </pre>
 * 
 * 
 * <h2>Object</h2>
 * 
 * <pre>
 *  JsonBuilder.newObject().memberValue("A", 1).memberValue("B", "b").endObject();
 * </pre>
 * 
 *
 */
public final class JsonBuilder {

	/**
	 * Creates a JSON builder on top of a token writer.
	 */
	public static JsonBuilder forWriter(TokenWriter writer) {
		// build() works only when this writer is a JsonTreeBuilder; any other writer makes it
		// throw ClassCastException.
		return new JsonBuilder(writer);
	}

	/**
	 * Creates an array start builder.
	 * 
	 * @return the JSON builder.
	 */
	public static JsonBuilder newArray() {
		return new JsonBuilder().startArray();
	}

	/**
	 * Creates an object start builder.
	 * 
	 * @return the JSON builder.
	 */
	public static JsonBuilder newObject() {
		return new JsonBuilder().startObject();
	}

	private final TokenWriter writer;

	private JsonBuilder() {
		// The default writer is the JsonTreeBuilder that build() casts to.
		this(new JsonTreeBuilder());
	}

	private JsonBuilder(TokenWriter writer) {
		this.writer = writer;
	}

	/**
	 * Ends this builder.
	 * 
	 * @return the JSON value built by the underlying {@link JsonTreeBuilder}.
	 */
	public JsonElement build() {
		// Call only after every start token has been closed.
		return ((JsonTreeBuilder) writer).result();
	}

	/**
	 * Starts an array.
	 * 
	 * @return this builder.
	 */
	public JsonBuilder startArray() {
		writer.write(new Token(EventType.START_ARRAY, null, null));
		return this;
	}

	/**
	 * Starts an object.
	 * 
	 * @return this builder.
	 */
	public JsonBuilder startObject() {
		writer.write(new Token(EventType.START_OBJECT, null, null));
		return this;
	}

	/**
	 * Ends an array.
	 * 
	 * @return this builder.
	 */
	public JsonBuilder endArray() {
		// Nothing here checks that start and end tokens balance; each end call must pair with the
		// matching start call.
		writer.write(new Token(EventType.END_ARRAY, null, null));
		return this;
	}

	/**
	 * Ends an object.
	 * 
	 * @return this builder.
	 */
	public JsonBuilder endObject() {
		writer.write(new Token(EventType.END_OBJECT, null, null));
		return this;
	}

	/**
	 * Gives direct access for writing tokens this builder has no method for.
	 */
	public TokenWriter getWriter() {
		return writer;
	}

	/**
	 * Writes <code>Key</code> token.
	 * 
	 * @param key
	 *            the key value.
	 * @return this builder.
	 */
	public JsonBuilder key(String key) {
		// Writes only the member name; the next value or start token becomes its value, as in the
		// class example.
		writer.write(new Token(EventType.MEMBER_NAME, JsonString.fromString(key), null));
		return this;
	}

	/**
	 * Writes a member name token followed by a primitive value token.
	 * 
	 * @param key
	 *            the key value
	 * @param value
	 *            the value.
	 * @return this builder.
	 */
	public JsonBuilder member(String key, JsonElement value) {
		// Name and value are written back to back, name first, so they always pair.
		writer.write(new Token(EventType.MEMBER_NAME, JsonString.fromString(key), null));
		writer.write(new Token(EventType.PRIMITIVE, value, null));
		return this;
	}

	/**
	 * A convenience method for a member with a pure Java value.
	 * 
	 * <p>
	 * This is convenience for
	 * </p>
	 * 
	 * <pre>
	 * {@link #member(String, JsonElement) member(key, JsonElement.fromObject(value))}
	 * </pre>
	 * 
	 * @param key
	 *            the key value
	 * @param value
	 *            the value.
	 * @return this builder.
	 */
	public JsonBuilder memberValue(String key, Object value) {
		return member(key, JsonElement.fromObject(value));
	}

	/**
	 * Writes a primitive value token for a <em>Java</em> value converted with
	 * {@link JsonElement#fromObject(Object)}.
	 * 
	 * @param value
	 *            the <em>Java</em> value.
	 * @return this builder.
	 */
	public JsonBuilder value(Object value) {
		writer.write(new Token(EventType.PRIMITIVE, JsonElement.fromObject(value), null));
		return this;
	}

}
