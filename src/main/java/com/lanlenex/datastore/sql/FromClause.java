/*
 * Builds a query's FROM part as a tree: fromTable makes a leaf that writes one table name, and
 * join wraps the current clause with an operator, a right-hand clause and a condition. Writing
 * walks the tree depth first, so fromTable(a).join(op, fromTable(b), c) writes " a", then op, then
 * " b", then c.
 */
package com.lanlenex.datastore.sql;

public abstract class FromClause implements SqlFragment {

  public static FromClause fromTable(TableName table) {
    return new TableFromClause(table);
  }

  public FromClause join(JoinOp joinOp, FromClause right, JoinCondition condition) {
    return new JoinClause(this, joinOp, right, condition);
  }

  private static class TableFromClause extends FromClause {
    private final TableName table;

    private TableFromClause(TableName table) {
      if (table == null) {
        throw new NullPointerException("table");
      }
      this.table = table;
    }

    @Override
    public void write(SqlBuilder builder) {
      this.table.write(builder);
    }
  }


  private static class JoinClause extends FromClause {

    private final FromClause left;

    private final JoinOp joinOp;

    private final FromClause right;

    private final JoinCondition condition;

    JoinClause(final FromClause left, final JoinOp joinOp, final FromClause right,
        final JoinCondition condition) {
      this.left = left;
      this.joinOp = joinOp;
      this.right = right;
      this.condition = condition;
    }

    @Override
    public void write(SqlBuilder builder) {
      // The four parts are written back to back with no separators of their own, so any spacing
      // has to come from the parts themselves, such as the leading space TableName writes.
      this.left.write(builder);
      this.joinOp.write(builder);
      this.right.write(builder);
      this.condition.write(builder);
    }
  }
}
