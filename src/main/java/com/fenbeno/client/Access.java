/*
 * Maps lowercase code strings to enum constants and back; fromCode gives null for null and throws
 * IllegalArgumentException for unknown codes.
 */
package com.fenbeno.client;

import java.util.HashMap;
import java.util.Map;

public enum Access
{
	PUBLIC("public"),

	PROTECTED("protected"),

	PRIVATE("private");

	private final String code;

	private Access(String code) {
		this.code = code;
		code_lookup.codes.put(code, this);
	}

	public static Access fromCode(String code) {
		if (code == null)
			return null;
		final Access result = code_lookup.codes.get(code);
		if (result == null) {
			throw new IllegalArgumentException("Unknown code: " + code);
		}
		return result;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Holder class, so the map exists before the enum constructors run and register into it.
	 */
	private static class code_lookup
	{
		private static final Map<String, Access> codes
			= new HashMap<String, Access>(3);
	}
}
