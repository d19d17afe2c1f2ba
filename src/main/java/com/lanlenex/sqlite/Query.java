package com.lanlenex.sqlite;

import android.database.Cursor;

import java.util.Collection;

/**
 * Result of a query that gives a) the size of the result b) the first or the single
 * object in the result or c) a collection of all elements in the result.
 */
public interface Query<T> {
	int getSize();
	T getFirstResult() throws DatabaseException;
	Collection<T> getResult() throws DatabaseException;
	T getSingleResult() throws DatabaseException;
	Cursor getCursor();

	void close();
}
