/*
 * Unchecked SecurityException subtype that carries only a message string.
 */
package com.fenbeno.client;

public class Base64DecoderException extends SecurityException
{

	private static final long serialVersionUID = -2373037854930193962L;

	public Base64DecoderException(String string) {
		super(string);
	}

}
