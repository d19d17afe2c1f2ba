/*
 * Builds an UPDATE from a table, ordered field assignments and a WHERE expression, all set before
 * write is called. Assignments are joined by commas in the order they were added, so fields a and
 * b give "update  t set a=…,b=… where …", with each value and the condition written by its own
 * Expression.
 */
package com.lanlenex.datastore.sql;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class UpdateStatement implements SqlFragment {

  protected List<Pair<String, Expression>> assignments = new ArrayList<>();

  private TableName table;

  private Expression where;

  public void addAssignment(String field, Expression value) {
      this.assignments.add(new Pair<>(field, value));
  }

  public void setTable(TableName table) {
    this.table = table;
  }

  public void setWhere(Expression where) {
    this.where = where;
  }

  @Override
  public void write(SqlBuilder builder) {
    // An empty assignment list throws before anything is appended, so the builder is left
    // untouched.
    if (this.assignments.isEmpty()) {
      throw new IllegalArgumentException("Cannot update empty parameters");
    }
    builder.append("update ");
    this.table.write(builder);
    builder.append(" set ");

    String separator = "";
    for (final Pair<String, Expression> entry : this.assignments) {
      builder.append(separator);
      builder.append(entry.first);
      builder.append("=");

      entry.second.write(builder);

      separator = ",";
    }
    // The where clause is always written, so setWhere must be called before writing.
    builder.append(" where ");

    this.where.write(builder);
  }

  @Override
  public String toString() {
    // Renders only the SQL text; parameters collected while writing are discarded.
    return SqlBuilder.toSql(this);
  }
}
