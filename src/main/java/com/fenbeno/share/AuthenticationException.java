/*
 * Unchecked exception that carries an authentication failure's underlying exception as its cause.
 */
package com.fenbeno.share;

public class AuthenticationException extends RuntimeException {

	private static final long serialVersionUID = 7866079435519399078L;

	public AuthenticationException(Exception cause) {
		super(cause);
	}
}
