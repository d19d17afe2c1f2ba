package com.lanlenex.jsonite;

import com.lanlenex.jsonite.stream.TokenVisitor;

/**
 * {@code null} value which is equivalent to Java <code>null</code>.
 * 
 *
 */
public final class JsonNull extends JsonElement {

	/**
	 * Package-private, so only this package creates instances.
	 */
	JsonNull() {
	}

	@Override
	public JsonType getType() {
		return JsonType.NULL;
	}

	/**
	 * Returns true.
	 */
	@Override
	public boolean isNull() {
		return true;
	}

	@Override
	public boolean isPrimitive() {
		return true;
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void accept(TokenVisitor visitor) {
		visitor.visitNull(this);
	}

	/**
	 * Always null.
	 */
	@Override
	public String asString() {
		return null;
	}

	/**
	 * Returns {@link Float#NaN}.
	 */
	@Override
	public float asFloat() {
		// NaN rather than 0, so a null can be told apart with Float.isNaN.
		return Float.NaN;
	}

	/**
	 * Returns {@link Double#NaN}.
	 */
	@Override
	public double asDouble() {
		// NaN for the same reason, testable with Double.isNaN.
		return Double.NaN;
	}

	@Override
	public int hashCode() {
		return 553;
	}

	@Override
	public boolean equals(Object o) {
		// Also equal to Java null, matching the class description.
		return o == null || o == this;
	}

}
