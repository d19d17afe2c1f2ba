/*
 * Wraps any fragment, typically a query, and renders it behind the "explain query plan " prefix so
 * that SQLite reports the statement's plan instead of running it.
 */
package com.lanlenex.datastore.sql;

/**
 * {@code EXPLAIN QUERY PLAN...}
 */
public class ExplainQueryPlan implements SqlFragment {
  private final SqlFragment statement;

  public ExplainQueryPlan(SqlFragment statement) {
    this.statement = statement;
  }

  @Override
  public void write(SqlBuilder builder) {
    builder.append("explain query plan ");
    statement.write(builder);
  }

  @Override
  public String toString() {
    return SqlBuilder.toSql(this);
  }
}
