/*
 * Maps code strings such as "resetAll" to enum constants and back; fromCode gives UNDEFINED for
 * null and throws IllegalArgumentException for unknown codes.
 */
package com.fenbeno.client;

import java.util.HashMap;
import java.util.Map;

public enum Request {

	UNDEFINED("undefined"),

	VALIDATE("validate"),

	RESET("reset"),

	RESET_ALL("resetAll");

	private final String code;

	private Request(String code) {
		this.code = code;
		code_lookup.codes.put(code, this);
	}

	public static Request fromCode(String code) {
		if (code == null)
			return UNDEFINED;
		final Request result = code_lookup.codes.get(code);
		if (result == null) {
			throw new IllegalArgumentException("Unknown code: " + code);
		}
		return result;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Nested holder so the map is initialized before the enum constructors register into it.
	 */
	private static class code_lookup
	{
		private static final Map<String, Request> codes
			= new HashMap<String, Request>(3);
	}

}
