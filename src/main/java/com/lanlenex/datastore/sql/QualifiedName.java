/*
 * Renders a column reference: "table.column" when a table is given, or just "column" otherwise.
 * The column name is appended verbatim, with no leading space.
 */
package com.lanlenex.datastore.sql;

public class QualifiedName implements Expression {

  private final TableName table;
  private final String column;

  public QualifiedName(String column) {
    this(null, column);
  }

  public QualifiedName(TableName table, String column) {
    this.table = table;
    this.column = column;
  }

  @Override
  public void write(SqlBuilder builder) {
    if (table != null) {
      table.write(builder);
      builder.appendChar('.');
    }
    builder.append(column);
  }
}
