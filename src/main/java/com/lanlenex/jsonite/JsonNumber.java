/*
 * Wraps a Java Number as a JSON numeric value. Instances come only from fromNumber, because the
 * constructor is private. fromNumber maps null to NULL, stores whole values as Integer or Long,
 * and stores all others as Double. The as* accessors apply the stored Number's standard narrowing,
 * and equality and hashing use that Number.
 */
package com.lanlenex.jsonite;

import com.lanlenex.jsonite.stream.TokenVisitor;

/**
 * Numeric JSON value.
 * 
 *
 */
public final class JsonNumber extends JsonElement {

	public static final JsonElement ZERO = fromNumber(0);

	public static final JsonElement ONE = fromNumber(1);

	public static final JsonElement MINUS_ONE = fromNumber(-1);

	/**
	 * Creates a numeric value from <code>value</code>.
	 * 
	 * @param value
	 *            the value to use
	 * @return {@link #NULL} if <code>value</code> is <code>null</code> or a
	 *         numeric value.
	 */
	public static JsonElement fromNumber(Number value) {
		if (value == null) {
			return NULL;
		}
		// Whole values that fit in a long take this branch. For example, 5.0 gives longValue 5 and
		// doubleValue 5.0, which are equal. 2.5 gives 2 against 2.5, so it falls through to
		// Double.
		if (value.longValue() == value.doubleValue()) {
			// Values within int range become Integer and larger ones become Long. For example,
			// 3000000000 has intValue -1294967296, which differs from its long value, so it is
			// kept as Long.
			return value.intValue() == value.longValue() ? new JsonNumber(value.intValue())
					: new JsonNumber(value.longValue());
		}
		return new JsonNumber(value.doubleValue());
	}

	/**
	 * Same as {@link #fromNumber(Number)}.
	 */
	public static JsonElement of(Number value) {
		return fromNumber(value);
	}

	private final Number value;

	private JsonNumber(Number value) {
		if (value == null) {
			throw new IllegalArgumentException();
		}
		this.value = value;
	}

	@Override
	public JsonType getType() {
		return JsonType.NUMBER;
	}

	@Override
	public boolean isNumber() {
		return true;
	}

	@Override
	public int asInt() {
		return value.intValue();
	}

	@Override
	public long asLong() {
		return value.longValue();
	}

	@Override
	public double asDouble() {
		return value.doubleValue();
	}

	@Override
	public float asFloat() {
		return value.floatValue();
	}

	@Override
	public byte asByte() {
		return value.byteValue();
	}

	@Override
	public short asShort() {
		return value.shortValue();
	}

	@Override
	public String asString() {
		return value.toString();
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
		visitor.visitNumber(this);
	}

	@Override
	public boolean equals(Object o) {
		// Because of normalization, fromNumber(5L) and fromNumber(5.0) both hold Integer 5 and are
		// therefore equal.
		return o instanceof JsonNumber && ((JsonNumber) o).value.equals(value);
	}

	@Override
	public JsonNumber asNumber() {
		return this;
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

}
