/*
 * Builds a SELECT from an ordered column list and optional FROM, WHERE, ORDER BY and LIMIT parts,
 * rendered in that fixed order. Because Select is also an Expression, it can be nested, for
 * example as the right side of Condition.in. The distinct flag is stored and reported by
 * isDistinct.
 */
package com.lanlenex.datastore.sql;

import java.util.ArrayList;
import java.util.List;

public class Select implements SqlCommand, Expression {
  /**
   * Column expressions in output order; plain QualifiedName entries and Alias wrappers share the
   * list.
   */
  private final List<Expression> columns;
  private boolean distinct;
  private FromClause from;
  private Expression where;
  private Expression orderBy;
  private SqlFragment limit;

  public Select() {
    columns = new ArrayList<Expression>();
  }

  public void addColumn(QualifiedName column) {
    columns.add(column);
  }

  public void addAliasedColumn(Expression column, String alias) {
    columns.add(new Alias(column, alias));
  }

  public void clearColumns() {
    columns.clear();
  }

  public boolean isDistinct() {
    return distinct;
  }

  @Override
  public void write(SqlBuilder builder) {
    builder.append("select ");
    // FIXME DISTINCT not yet handled!
    for (int i = 0; i < columns.size(); ++i) {
      // Commas go only between columns. An empty list leaves "select " followed directly by the
      // next clause.
      if (i > 0) {
        builder.appendChar(',');
      }
      columns.get(i).write(builder);
    }
    if (from != null) {
      builder.append(" from");
      from.write(builder);
    }
    if (where != null) {
      // As in Delete, no space follows "where"; the condition supplies its own leading text.
      builder.append(" where");
      where.write(builder);
    }
    if (orderBy != null) {
      builder.append(" order by");
      orderBy.write(builder);
    }
    // The limit fragment is written with no keyword before it, so it must supply its own text.
    if (limit != null) {
      limit.write(builder);
    }
  }

  public void setDistinct(boolean distinct) {
    this.distinct = distinct;
  }

  public void setOrderBy(Expression orderBy) {
    this.orderBy = orderBy;
  }

  public void setLimit(SqlFragment limit) {
    this.limit = limit;
  }

  public void setFrom(FromClause from) {
    this.from = from;
  }

  public void setWhere(Expression where) {
    this.where = where;
  }

  @Override
  public String toString() {
    return SqlBuilder.toSql(this);
  }

  /**
   * Renders "<expression> as <alias>", with the alias appended verbatim.
   */
  private static class Alias implements Expression {

    private final Expression expression;
    private final String alias;

    public Alias(Expression expression, String alias) {
      this.expression = expression;
      this.alias = alias;
    }

    @Override
    public void write(SqlBuilder builder) {
      expression.write(builder);
      builder.append(" as ");
      builder.append(alias);
    }
  }
}
