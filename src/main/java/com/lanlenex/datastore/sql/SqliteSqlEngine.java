/*
 * Runs SqlFragments against SQLite through an SQLiteOpenHelper. Each call renders the fragment
 * with a fresh SqlBuilder. count, insert and execute then compile a statement and bind its
 * parameters by position; query and explain run a raw query with the parameters passed as strings.
 * Queries not marked direct use this class as the cursor factory, so while timing is on their
 * cursors are wrapped to record how long the first move takes. SQLite errors are rethrown as
 * SqlException, and a failure to open the database becomes SqlOpenException wherever that case is
 * caught separately.
 */
package com.lanlenex.datastore.sql;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;
import android.os.SystemClock;

import com.lanlenex.datastore.QueryStats;

public class SqliteSqlEngine implements SqlDatabase, SQLiteDatabase.CursorFactory {

  /**
   * Written by count and by TimedCursor. Each of them records only if timing was enabled at the
   * moment it checked.
   */
  private final QueryStats statistics = new QueryStats();

  private final SQLiteOpenHelper helper;

  /**
   * Checked when a cursor is created for query and after the statement has run for count, so
   * toggling it affects only later calls and cursors.
   */
  private boolean timingEnabled;

  /**
   * Only moveToFirst is timed; moveToNext and every other call go straight to the wrapped cursor.
   */
  private final class TimedCursor extends CursorWrapper {
    private final SQLiteQuery query;

    TimedCursor(SQLiteQuery query, Cursor cursor) {
      super(cursor);
      this.query = query;
    }

    @Override
    public boolean moveToFirst() {
      final long t0 = threadTimeMillis();
      boolean moved = super.moveToFirst();
      final long t1 = threadTimeMillis();
      statistics.record(null, query.toString().substring(13), t1 - t0);
      return moved;
    }
  }

  public SqliteSqlEngine(SQLiteOpenHelper helper) {
    this.helper = helper;
  }

  @Override
  public String explain(SqlFragment sqlFragment) throws SqlException {
    // Runs as a direct query, so the plan lookup skips the timing factory and is never recorded in
    // statistics.
    final Cursor cursor = query(true, new ExplainQueryPlan(sqlFragment));
    final StringBuilder report = new StringBuilder();
    try {
      if (cursor.moveToFirst()) {
        do {
          // Each result row becomes one line of name:value; pairs, e.g. a row with columns a=1 and
          // b=x gives "a:1;b:x;".
          for (int i = 0; i < cursor.getColumnCount(); i++) {
            report.append(cursor.getColumnName(i));
            report.append(":");
            report.append(cursor.getString(i));
            report.append(";");
          }
          report.append('\n');
        } while (cursor.moveToNext());
      }
      cursor.close();

      return report.toString();
    } catch (SQLiteException e) {
      throw new SqlException("Failed to explain: " + sqlFragment, e);
    }
  }

  @Override
  public long count(SqlFragment sqlFragment) throws SqlException {
    try {
      // t0 is taken before the database is opened and the statement compiled, so the recorded time
      // includes both steps as well as the query.
      final long t0 = threadTimeMillis();
      final SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
      final SQLiteStatement statement = compile(sqlFragment, sqLiteDatabase);
      final long count;
      try {
        count = statement.simpleQueryForLong();
      } finally {
        // The statement is closed in finally, so it is released even if simpleQueryForLong throws.
        statement.close();
      }
      long t1 = threadTimeMillis();
      if (timingEnabled) {
        statistics.record(null, sqlFragment.toString(), t1 - t0);
      }
      return count;
    } catch (SQLiteCantOpenDatabaseException e) {
      throw new SqlOpenException("Failed to query: " + sqlFragment, e);
    } catch (SQLiteException e) {
      throw new SqlException("Failed to query: " + sqlFragment, e);
    }
  }

  @Override
  public void setTimingEnabled(boolean enable) {
    this.timingEnabled = enable;
  }

  @Override
  public long insert(SqlFragment sqlFragment) throws SqlException {
    try {
      final SQLiteStatement statement = prepare(sqlFragment);
      try {
        return statement.executeInsert();
      } finally {
        statement.close();
      }
    } catch (SQLiteException e) {
      throw new SqlException("Failed to insert: " + sqlFragment, e);
    }
  }

  /**
   * Opens the writable database and compiles against it. Open failures become SqlOpenException
   * here; other SQLite errors come out of compile as SqlException.
   */
  private SQLiteStatement prepare(SqlFragment sqlFragment) throws SqlException {
    try {
      final SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
      return compile(sqlFragment, sqLiteDatabase);
    } catch (SQLiteCantOpenDatabaseException e) {
      throw new SqlOpenException("Failed to execute: " + sqlFragment, e);
    }
  }

  private SQLiteStatement compile(SqlFragment sqlFragment, SQLiteDatabase sqLiteDatabase)
      throws SqlException {
    try {
      final SqlBuilder builder = new SqlBuilder();
      sqlFragment.write(builder);
      final SQLiteStatement statement = sqLiteDatabase.compileStatement(builder.toString());
      final Object[] params = builder.getParameters();
      for (int i = 0; i < params.length; i++) {
        // SQLite bind indexes start at 1, so params[0] binds at position 1, which matches the
        // value addParameter returned when it was added.
        PropertyBinders.bindValue(statement, i + 1, params[i]);
      }
      return statement;
    } catch (SQLiteException e) {
      throw new SqlException("Failed to create statement: " + sqlFragment, e);
    }
  }

  @Override
  public Cursor query(boolean direct, SqlFragment sqlFragment) throws SqlException {
    try {
      final SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
      final SqlBuilder builder = new SqlBuilder();
      sqlFragment.write(builder);
      // A null factory makes SQLite build its default cursor without calling newCursor, so direct
      // queries are never timed. Parameters go in as strings here, unlike compiled statements,
      // which bind each value through PropertyBinders. The caller owns the returned cursor and
      // must close it.
      return sqLiteDatabase.rawQueryWithFactory(direct ? null : this,
                    builder.toString(),
                    builder.getParameterStrings(),
                    null);
    } catch (SQLiteCantOpenDatabaseException e) {
      throw new SqlOpenException("Failed to execute: " + sqlFragment, e);
    } catch (SQLiteException e) {
      throw new SqlException("Failed to execute: " + sqlFragment, e);
    }
  }


  /**
   * Measures thread CPU time, not wall time, so time spent waiting on locks or I/O is not counted.
   */
  private long threadTimeMillis() {
    return SystemClock.currentThreadTimeMillis();
  }


  @Override
  public void execute(SqlFragment sqlCommand) throws SqlException {
    try {
      final SQLiteStatement statement = prepare(sqlCommand);
      try {
        statement.execute();
      } finally {
        statement.close();
      }
    } catch (SQLiteException e) {
      throw new SqlException("Failed to execute: " + sqlCommand, e);
    }
  }

  @Override
  public SQLiteStatement compile(String sqlStatement) throws SqlException {
    try {
      final SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
      return sqLiteDatabase.compileStatement(sqlStatement);
    } catch (SQLiteCantOpenDatabaseException e) {
      throw new SqlOpenException("Failed to compile statement: " + sqlStatement, e);
    } catch (SQLiteException e) {
      throw new SqlException("Failed to compile statement: " + sqlStatement, e);
    }
  }

  @Override
  public void beginTransaction() throws SqlException {
    try {
      // Transactions use the writable database; commit and endTransaction fetch it again from the
      // helper, so the three calls belong on the same thread, in the order begin, commit, end.
      final SQLiteDatabase readableDatabase = helper.getWritableDatabase();
      readableDatabase.beginTransaction();
    } catch (SQLiteCantOpenDatabaseException e) {
      throw new SqlOpenException("Failed to begin", e);
    } catch (SQLiteException e) {
      throw new SqlException("Failed to begin", e);
    }
  }

  @Override
  public Cursor newCursor(final SQLiteDatabase sqLiteDatabase,
      final SQLiteCursorDriver sqLiteCursorDriver,
      final String s, final SQLiteQuery sqLiteQuery) {

    // Called by SQLite only for non-direct queries. The cursor is wrapped only if timing is on
    // when it is created.
    final Cursor cursor = new SQLiteCursor(sqLiteCursorDriver, s, sqLiteQuery);
    if (timingEnabled) {
      return new TimedCursor(sqLiteQuery, cursor);
    } else {
      return cursor;
    }
  }

  @Override
  public void commit() throws SqlException {
    try {
      final SQLiteDatabase readableDatabase = helper.getWritableDatabase();
      // Only marks the transaction as successful; the changes are kept when endTransaction ends
      // it. Ending without this call rolls the transaction back.
      readableDatabase.setTransactionSuccessful();
    } catch (SQLiteCantOpenDatabaseException e) {
      throw new SqlOpenException("Failed to commit", e);
    } catch (SQLiteException e) {
      throw new SqlException("Failed to commit", e);
    }
  }

  @Override
  public void endTransaction() throws SqlException {
    try {
      final SQLiteDatabase readableDatabase = helper.getWritableDatabase();
      // If no transaction is open, Android throws IllegalStateException, which is not an
      // SQLiteException and passes through unwrapped.
      readableDatabase.endTransaction();
    } catch (SQLiteCantOpenDatabaseException e) {
      throw new SqlOpenException("Failed to end", e);
    } catch (SQLiteException e) {
      throw new SqlException("Failed to end", e);
    }
  }
}
