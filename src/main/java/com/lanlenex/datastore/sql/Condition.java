/*
 * Represents a binary SQL condition made of a left expression, an Operator and a right fragment,
 * with static factories for the common comparisons and logical joins. Factories that take an
 * Object wrap it in a Literal, so the value is rendered by the builder's value handling. The null
 * tests use RawExpr.NULL as the right side. write puts each side in its own parentheses, so nested
 * conditions keep their grouping without relying on operator precedence.
 */
package com.lanlenex.datastore.sql;

public class Condition implements Expression {

  private final Expression left;
  private final Operator op;
  private final SqlFragment right;

  /**
   * All three parts are required; a null one throws NullPointerException naming the part, so write
   * never meets a null.
   */
  public Condition(Expression left, Operator op, SqlFragment right) {
    if (left == null) {
      throw new NullPointerException("left");
    }
    if (op == null) {
      throw new NullPointerException("op");
    }
    if (right == null) {
      throw new NullPointerException("right");
    }
    this.left = left;
    this.op = op;
    this.right = right;
  }

  public static Condition and(Expression left, Expression right) {
    return new Condition(left, Operator.AND, right);
  }

  public static Condition equalTo(Expression left, Expression right) {
    return new Condition(left, Operator.EQUALS, right);
  }

  public static Condition equalToValue(Expression left, Object right) {
    return new Condition(left, Operator.EQUALS, new Literal(right));
  }

  public static Condition greaterThan(Expression left, Object right) {
    return new Condition(left, Operator.GREATER, new Literal(right));
  }

  public static Condition greaterOrEqual(Expression left, Object right) {
    return new Condition(left, Operator.GEQ, new Literal(right));
  }

  /**
   * The right side may be any fragment, so a Select, which is an Expression, can be passed as a
   * subquery and gets its parentheses from write.
   */
  public static Condition in(Expression left, SqlFragment right) {
    return new Condition(left, Operator.IN, right);
  }

  public static Condition isNotNull(Expression left) {
    return new Condition(left, Operator.ISNOT, RawExpr.NULL);
  }

  public static Condition isNull(Expression left) {
    return new Condition(left, Operator.IS, RawExpr.NULL);
  }

  public static Condition lessThan(Expression left, Object right) {
    return new Condition(left, Operator.LESS, new Literal(right));
  }

  public static Condition lessOrEqual(Expression left, Object right) {
    return new Condition(left, Operator.LEQ, new Literal(right));
  }

  public static Condition or(Expression left, Expression right) {
    return new Condition(left, Operator.OR, right);
  }

  @Override
  public void write(SqlBuilder builder) {
    // For example, and(equalTo(a, b), isNull(c)) renders as "((a)<eq>(b))<and>((c)<is>( null))",
    // with each operator's text coming from Operator.write.
    builder.appendChar('(');
    left.write(builder);
    builder.appendChar(')');
    op.write(builder);
    builder.appendChar('(');
    right.write(builder);
    builder.appendChar(')');
  }

  @Override
  public String toString() {
    return SqlBuilder.toSql(this);
  }

}
