package com.lanlenex.sqlite;

import android.database.Cursor;

import java.util.Iterator;

/**
 * Cursor-backed iterator for efficiently traversing result sets with as little
 * overhead as possible.
 *
 * @param <T> The type parameter for the objects to fetch.
 */
class CursorIterator<T> implements Iterator<T> {
	/**
	 * The iterator owns the cursor; close must be called to release it.
	 */
	private final Cursor cursor;
	private final DatabaseConnection connection;
	private final Class<T> type;
	/**
	 * True while the cursor points at a row that has not been returned yet.
	 */
	private boolean hasNext;

	public CursorIterator(final Cursor cursor, final DatabaseConnection connection, final Class<T> type) {
		this.cursor = cursor;
		this.connection = connection;
		this.type = type;

		// An empty result leaves hasNext false from the start.
		hasNext = cursor.moveToFirst();
	}

	public void close() {
		cursor.close();
	}

	@Override
	public boolean hasNext() {
		return hasNext;
	}

	@Override
	public T next() {
		try {
			// Wraps DatabaseException in an unchecked exception because Iterator.next cannot throw
			// checked ones.
			return nextObject();
		}
		catch (final DatabaseException e) {
			throw new RuntimeException(e);
		}
	}

	public T nextObject() throws DatabaseException {
		// Reads the current row first, then advances, so the first row is not skipped.
		final T result = connection.fetch(cursor, type);
		hasNext = cursor.moveToNext();
		return result;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
