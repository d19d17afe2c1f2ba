/*
 * Unchecked RuntimeException subtype that carries only a message string.
 */
package com.fenbeno.client;

public class InvalidTokenException extends RuntimeException
{

	private static final long serialVersionUID = -3201612465424080537L;

	public InvalidTokenException(String string) {
		super(string);
	}

}
