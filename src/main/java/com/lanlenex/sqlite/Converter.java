/*
 * Pairs one Java type with an SQL column type and moves its values into statements and out of
 * cursors by column index.
 */
package com.lanlenex.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

public interface Converter {
	SqlType getType();
	void bind(final SQLiteStatement stm, final int column, final Object value);
	Object load(final Cursor cursor, final int column, final Class<?> type);
}
