/*
 * Wraps another SqlDatabase and logs each call through GpsLog before passing it on unchanged.
 * Because the log line is written before the delegate runs, a statement that then fails still
 * shows up in the log. Fragments are rendered once here for the log and again by the delegate.
 * Transaction calls log fixed markers, compile logs the raw string it is given, and
 * setTimingEnabled is forwarded without logging.
 */
package com.lanlenex.datastore.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanlenex.util.GpsLog;

public class LoggingSqlDatabase implements SqlDatabase {

  private final SqlDatabase delegate;

  public LoggingSqlDatabase(SqlDatabase delegate) {
    this.delegate = delegate;
  }

  /**
   * Renders into a throwaway builder; any parameters collected while writing stay in that builder,
   * so only the SQL text reaches the log, never the bound values.
   */
  private void logSql(SqlFragment sqlFragment) {
    final SqlBuilder builder = new SqlBuilder();
    sqlFragment.write(builder);
    GpsLog.info("SQL: " + builder.toString());
  }

  @Override
  public String explain(SqlFragment sqlFragment) throws SqlException {
    logSql(sqlFragment);
    return delegate.explain(sqlFragment);
  }

  @Override
  public long count(SqlFragment sqlFragment) throws SqlException {
    logSql(sqlFragment);
    return delegate.count(sqlFragment);
  }

  @Override
  public void setTimingEnabled(boolean enable) {
    this.delegate.setTimingEnabled(enable);
  }

  @Override
  public long insert(SqlFragment sqlFragment) throws SqlException {
    logSql(sqlFragment);
    return delegate.insert(sqlFragment);
  }

  @Override
  public Cursor query(boolean direct, SqlFragment sqlFragment) throws SqlException {
    logSql(sqlFragment);
    return delegate.query(direct, sqlFragment);
  }

  @Override
  public void execute(SqlFragment sqlCommand) throws SqlException {
    logSql(sqlCommand);
    delegate.execute(sqlCommand);
  }

  @Override
  public SQLiteStatement compile(String statement) throws SqlException {
    GpsLog.info("SQL compile: " + statement);
    return delegate.compile(statement);
  }

  @Override
  public void beginTransaction() throws SqlException {
    GpsLog.info("SQL: begin");
    delegate.beginTransaction();
  }

  @Override
  public void commit() throws SqlException {
    // Logged as success because commit only marks the transaction successful; the delegate's
    // endTransaction is what finishes it.
    GpsLog.info("SQL: success");
    delegate.commit();
  }

  @Override
  public void endTransaction() throws SqlException {
    GpsLog.info("SQL: end");
    delegate.endTransaction();
  }
}
