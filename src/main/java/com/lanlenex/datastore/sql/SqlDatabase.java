package com.lanlenex.datastore.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * SQL access for the datastore. A transaction runs beginTransaction, then commit to mark success,
 * then endTransaction.
 */
public interface SqlDatabase {

  String explain(SqlFragment sqlFragment) throws SqlException;

  long count(SqlFragment sqlFragment) throws SqlException;

  void setTimingEnabled(boolean enable);

  long insert(SqlFragment sqlFragment) throws SqlException;

  Cursor query(boolean direct, SqlFragment sqlFragment) throws SqlException;

  void execute(SqlFragment sqlCommand) throws SqlException;

  SQLiteStatement compile(String statement) throws SqlException;

  void beginTransaction() throws SqlException;

  void commit() throws SqlException;

  void endTransaction() throws SqlException;
}
