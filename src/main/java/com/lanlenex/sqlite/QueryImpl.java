/*
 * Wraps one open cursor as a query result and turns its rows into objects of the requested type
 * through the connection's fetch, either as a single row or as a live collection. All accessors
 * share the one cursor and move its position. close releases only the cursor, so the connection
 * stays usable.
 */
package com.lanlenex.sqlite;

import android.database.Cursor;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

class QueryImpl<T>implements Query<T> {

	private final DatabaseConnection connection;
	
	private final Class<T> type;

	private final Cursor cur;

	public QueryImpl(final DatabaseConnection connection, final Cursor cur,
			final Class<T> type) {
		this.connection = connection;
		this.cur = cur;
		this.type = type;
	}

	@Override
	public int getSize() {
		return cur.getCount();
	}

	@Override
	public Collection<T> getResult() {
		return new QueryCollection();
	}

	@Override
	public T getSingleResult() throws DatabaseException {
		// Exactly one row is required. With 0 rows it raises NoSuchEntityException and with 2 or
		// more it raises DatabaseException, so a lookup by primary key fits but a broad selection
		// fails.
		if (cur.getCount() == 1) {
			cur.moveToFirst();
			return connection.fetch(cur, type);
		} else if (cur.getCount() == 0) {
			throw new NoSuchEntityException("No result found for " + this);
		} else {
			throw new DatabaseException("Too many results for " + this);
		}
	}

	@Override
	public T getFirstResult() throws DatabaseException {
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			return connection.fetch(cur, type);
		} else {
			throw new NoSuchEntityException("No result found for " + this);
		}
	}

	@Override
	public Cursor getCursor() {
		return cur;
	}

	@Override
	public void close() {
		// closing result set in this object should not close the database
		// connection, so we only close the cursor here
		cur.close();
	}

	@Override
	public String toString() {
		return "Query for " + type + " using " + cur;
	}

	/**
	 * Each iterator call makes a new CursorIterator over the same cursor. size reads the cursor's
	 * row count rather than counting elements.
	 */
	private class QueryCollection extends AbstractCollection<T> {

		@Override
		public Iterator<T> iterator() {
			return new CursorIterator<T>(cur, connection, type);
		}

		@Override
		public int size() {
			return cur.getCount();
		}

	}
}
