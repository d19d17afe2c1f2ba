/*
 * Declares the operations on one SQLite database: entity lookup by id, URI or intent, saving and
 * removal, queries and iteration over cursors, table creation and removal, counting and
 * transactions. Nearly every call can fail with the checked DatabaseException.
 */
package com.lanlenex.sqlite;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;

public interface DatabaseConnection {
	<T> T find(final Object id, final Class<T> entityType) throws DatabaseException;
	Object find(final Uri uri) throws DatabaseException;
	Object find(final Intent intent) throws DatabaseException;

	void save(final Object entity) throws DatabaseException;
	void remove(final Object entity) throws DatabaseException;

	SQLiteDatabase getDatabase() throws DatabaseException;

	<T> Query<T> createQuery(final Class<T> entityType, final String where, final String orderBy, final String... parameters) throws DatabaseException;
	<T> Query<T> rawQuery(final Class<T> entityType, final String sql, final String... parameters) throws DatabaseException;

	/**
	 * Takes several entity types at once through varargs.
	 */
	void createTable(final Class<?>... entityTypes) throws DatabaseException;
	void dropTable(final Class<?> entityType) throws DatabaseException;

	File getFile();

	void close();

	/**
	 * Both query overloads return a single long rather than a result set.
	 */
	long query(final Class<?> type, final String columns, final String where, final Object... args) throws DatabaseException;
	long query(final String sql, final Object... args) throws DatabaseException;
	long count(final Class<?> type, final String where, final Object... args) throws DatabaseException;
	<T> CursorIterator<T> iterate(final Cursor cursor, final Class<T> type);

	/**
	 * Transactions are controlled through three separate calls rather than one scoped block.
	 */
	void beginTransaction() throws DatabaseException;
	void commitTransaction() throws DatabaseException;
	void endTransaction() throws DatabaseException;
	long max(final Class<?> type, final String column, final String where) throws DatabaseException;
	void executeSql(final String sql) throws DatabaseException;
	<T> T fetch(final Cursor cursor, final Class<T> type) throws DatabaseException;

	void removeAll(final Class<?> type, final String where, final Object... params) throws DatabaseException;
}
