package com.lanlenex.jsonite;

import com.lanlenex.jsonite.stream.TokenVisitor;

/**
 * Boolean JSON value.
 *
 */
public final class JsonBoolean extends JsonElement {

	private final boolean value;

	JsonBoolean(boolean value) {
		this.value = value;
	}

	/**
	 * Creates a boolean value from <code>value</code>
	 * 
	 * @param value
	 *            the value to use.
	 * @return {@link #NULL} if <code>value</code> is null or a boolean value
	 *         corresponding to <code>value</code>.
	 */
	public static JsonElement fromBoolean(Boolean value) {
		// Null maps to NULL; any other value to the TRUE or FALSE constant.
		return value == null ? NULL : (value ? TRUE : FALSE);
	}

	/**
	 * Same as {@link #fromBoolean(Boolean)}.
	 */
	public static JsonElement of(Boolean value) {
		return fromBoolean(value);
	}

	@Override
	public JsonType getType() {
		return JsonType.BOOLEAN;
	}

	@Override
	public boolean isBoolean() {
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
		visitor.visitBoolean(this);
	}

	@Override
	public boolean equals(Object o) {
		return o == this || o instanceof Boolean && o.equals(value);
	}

	@Override
	public JsonBoolean asBoolean() {
		return this;
	}

	@Override
	public int hashCode() {
		// Same values Boolean.hashCode uses for true and false.
		return value ? 1231 : 1237;
	}

	@Override
	public boolean booleanValue() {
		return value;
	}

}
