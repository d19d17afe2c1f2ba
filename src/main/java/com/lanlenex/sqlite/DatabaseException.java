package com.lanlenex.sqlite;

/**
 * Checked failure of a persistence operation.
 */
public class DatabaseException extends Exception {

	private static final long serialVersionUID = -4819199230788526249L;

	/**
	 * Initializes a new exception with the {@code message}.
	 * 
	 * @param message
	 *            The message
	 */
	public DatabaseException(final String message) {
		super(message);
	}

	/**
	 * Initializes a new exception based on another exception.
	 * 
	 * @param cause
	 *            The inner exception.
	 */
	public DatabaseException(final Throwable cause) {
		super(cause);
	}
}
