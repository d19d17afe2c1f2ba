/*
 * Checked DatabaseException subtype with only a message, catchable apart from other database
 * failures.
 */
package com.lanlenex.sqlite;

public class NoSuchEntityException extends DatabaseException {
	private static final long serialVersionUID = -1291402424687364290L;

	public NoSuchEntityException(final String message) {
		super(message);
	}
}
