/*
 * Maps code strings to enum constants and back; fromCode gives UNDEFINED for null, so "undefined"
 * and null both yield UNDEFINED, and it throws IllegalArgumentException for unknown codes.
 */
package com.fenbeno.client;

import java.util.HashMap;
import java.util.Map;

public enum Validity
{

	UNDEFINED("undefined"),

	VALIDATED("validated"),

	PENDING("pending"),

	REVOKED("revoked");

	private final String code;

	private Validity(String code) {
		this.code = code;
		code_lookup.codes.put(code, this);
	}

	public static Validity fromCode(String code) {
		if (code == null)
			return UNDEFINED;
		final Validity result = code_lookup.codes.get(code);
		if (result == null) {
			throw new IllegalArgumentException("Unknown code: " + code);
		}
		return result;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Nested holder so the map exists before the enum constructors register into it; the 3 is only
	 * an initial capacity.
	 */
	private static class code_lookup
	{
		private static final Map<String, Validity> codes
			= new HashMap<String, Validity>(3);
	}

}
