/*
 * Carries a piece of SQL text, written verbatim after a space, plus optional arguments that are
 * registered as builder parameters each time the expression is written. Factories cover plain
 * text, text with arguments, number literals and single-quoted strings.
 */
package com.lanlenex.datastore.sql;

public class RawExpr implements Expression {

  /**
   * Uses its own empty array because EMPTY_ARGS is declared later and is still null while this
   * field is initialized.
   */
  public static final RawExpr NULL = new RawExpr("null", new Object[0]);
  private static final Object[] EMPTY_ARGS = new Object[0];
  private final String text;
  private final Object[] args;

  private RawExpr(String text, Object[] args) {
    this.text = text;
    this.args = args;
  }

  public static RawExpr raw(String text) {
    // Throws NullPointerException for null text; withArgs has no such check.
    text.getClass();
    return new RawExpr(text, EMPTY_ARGS);
  }

  public static RawExpr withArgs(String text, Object... args) {
    return new RawExpr(text, args);
  }

  public static RawExpr ofDouble(double value) {
    return new RawExpr(String.valueOf(value), EMPTY_ARGS);
  }

  public static RawExpr ofFloat(float value) {
    return new RawExpr(String.valueOf(value), EMPTY_ARGS);
  }

  public static RawExpr ofInt(int value) {
    return new RawExpr(String.valueOf(value), EMPTY_ARGS);
  }

  public static RawExpr quoted(String raw) {
    // Doubles single quotes, so it's becomes 'it''s'. The pattern has no regex metacharacters, so
    // replaceAll acts as a plain replace.
    return new RawExpr("'" + raw.replaceAll("'", "''") + "'", EMPTY_ARGS);
  }

  @Override
  public void write(SqlBuilder builder) {
    builder.appendChar(' ');
    builder.append(text);
    // Arguments are added in array order and nothing is added to the text, so any placeholders
    // they fill must already be in it. Writing the same RawExpr twice registers them twice.
    for (int i = 0; i < args.length; ++i) {
      builder.addParameter(args[i]);
    }
  }

  @Override
  public String toString() {
    return SqlBuilder.toSql(this);
  }
}
