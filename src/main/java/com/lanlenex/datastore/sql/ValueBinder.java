/*
 * Per-type conversion contract used by PropertyBinders: bind a value to a statement parameter,
 * write it into SQL text, give its inline literal, and read it back from a cursor column.
 */
package com.lanlenex.datastore.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

interface ValueBinder<T> {

  public void bind(SQLiteStatement stmt, int paramIndex, T value);

  public void writeTo(SqlBuilder builder, T value);

  public String toLiteral(T value);

  public T read(Cursor cursor, int columnIndex);
}
