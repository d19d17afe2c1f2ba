/*
 * A JsonException subtype that carries only a message and can be created only from within its
 * package.
 */
package com.lanlenex.jsonite;

public class JsonConversionException extends JsonException {

	private static final long serialVersionUID = -3441857198530657260L;

	JsonConversionException(String message) {
		super(message);
	}

}
