package com.lanlenex.jsonite;

import java.util.Objects;

import com.lanlenex.jsonite.stream.TokenVisitor;

/**
 * A string value.
 *
 */
public class JsonString extends JsonElement {

	/**
	 * Creates a string from <code>value</code>.
	 * 
	 * @param value
	 *            the value to use
	 * @return {@link #NULL} if <code>value</code> is <code>null</code> or a string
	 *         literal.
	 */
	public static JsonElement fromString(String value) {
		// Null maps to NULL, so the constructor only sees non-null values.
		return value == null ? NULL : new JsonString(value);
	}

	/**
	 * Same as {@link #fromString(String)}.
	 */
	public static JsonElement of(String value) {
		return fromString(value);
	}

	private final String value;

	private JsonString(String value) {
		// Throws NullPointerException on null.
		Objects.requireNonNull(value);
		this.value = value;
	}

	@Override
	public JsonType getType() {
		return JsonType.STRING;
	}

	@Override
	public boolean isString() {
		return true;
	}

	@Override
	public boolean isPrimitive() {
		return true;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public void accept(TokenVisitor visitor) {
		visitor.visitString(this);
	}

	@Override
	public String asString() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		// Equality is by content and only against another JsonString; a plain String never
		// matches.
		return o instanceof JsonString && ((JsonString) o).value.equals(value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public JsonString asJsonString() {
		return this;
	}

}
