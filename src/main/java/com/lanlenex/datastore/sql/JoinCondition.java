/*
 * Represents the condition attached to a join. It is built only through the on and using
 * factories, which return one of two private subclasses. The ON form wraps a boolean expression in
 * " on(...)", and the USING form lists column names as " using(a,b)".
 */
package com.lanlenex.datastore.sql;

public abstract class JoinCondition implements SqlFragment {

  public final static JoinCondition on(Expression condition) {
    return new OnClause(condition);
  }

  /**
   * The array is stored as given, so a caller that passes an existing array and changes it later
   * changes what is written.
   */
  public static final JoinCondition using(QualifiedName... columns) {
    return new UsingClause(columns);
  }

  private static final class OnClause extends JoinCondition {

    private final Expression condition;

    public OnClause(Expression condition) {
      this.condition = condition;
    }

    @Override
    public void write(SqlBuilder builder) {
      builder.append(" on(");
      condition.write(builder);
      builder.append(")");
    }
  }

  private static final class UsingClause extends JoinCondition {

    private final QualifiedName[] columns;

    public UsingClause(QualifiedName[] columns) {
      this.columns = columns;
    }

    @Override
    public void write(SqlBuilder builder) {
      builder.append(" using(");
      // Commas go only between names; with no columns the output is " using()".
      for (int i = 0; i < columns.length; ++i) {
        if (i > 0) {
          builder.appendChar(',');
        }
        columns[i].write(builder);
      }
      builder.appendChar(')');
    }
  }
}
