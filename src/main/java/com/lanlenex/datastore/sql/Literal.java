/*
 * Holds one value as an expression and leaves all rendering of it to SqlBuilder.appendValue, so
 * the value's form in the SQL is decided there.
 */
package com.lanlenex.datastore.sql;

public class Literal implements Expression {

  private final Object value;

  public Literal(Object value) {
    this.value = value;
  }

  @Override
  public void write(SqlBuilder builder) {
    builder.appendValue(value);
  }
}
