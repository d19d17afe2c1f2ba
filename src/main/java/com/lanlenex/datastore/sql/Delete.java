/*
 * Renders a DELETE statement for the set table, with an optional WHERE clause. The table must be
 * set before write.
 */
package com.lanlenex.datastore.sql;

public class Delete implements SqlCommand {

  private TableName table;

  private SqlFragment where;

  public void setTable(TableName table) {
    this.table = table;
  }

  public void setWhere(SqlFragment where) {
    this.where = where;
  }

  @Override
  public void write(SqlBuilder builder) {
    builder.append("delete from ");
    table.write(builder);
    if (where != null) {
      // No space follows "where": the fragment supplies its own leading text, such as the opening
      // parenthesis a Condition writes.
      builder.append(" where");
      where.write(builder);
    }
  }

  @Override
  public String toString() {
    return SqlBuilder.toSql(this);
  }
}
