/*
 * Collects SQL text and its parameters while fragments write themselves into it. Text goes into a
 * StringBuilder, which the caller may share through the constructor, and parameters are appended
 * in order, so a parameter's place in the list is the place it is bound at.
 */
package com.lanlenex.datastore.sql;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SqlBuilder {

  /**
   * Returns only the text; parameters added while writing are dropped with the temporary builder.
   */
  public static String toSql(SqlFragment fragment) {
    final StringBuilder builder = new StringBuilder();
    fragment.write(new SqlBuilder(builder));
    return builder.toString();
  }


  private final StringBuilder builder;

  private final List<Object> parameters = new ArrayList<>();

  public SqlBuilder(StringBuilder builder) {
    this.builder = builder;
  }

  public void addAll(Collection<? extends Object> args) {
    this.parameters.addAll(args);
  }

  /**
   * Returns the 1-based position of the value just added, e.g. 1 for the first parameter, which
   * matches SQLite's bind index.
   */
  public int addParameter(Object value) {
    this.parameters.add(value);
    return this.parameters.size();
  }

  public void appendChar(char ch) {
    builder.append(ch);
  }

  public void append(String string) {
    builder.append(string);
  }

  public void appendValue(Object value) {
    PropertyBinders.write(this, value);
  }

  public Object[] getParameters() {
    return this.parameters.toArray(new Object[this.parameters.size()]);
  }

  public String[] getParameterStrings() {
    final int size = this.parameters.size();
    final String[] strings = new String[size];
    for (int i = 0; i < size; i++) {
      // String.valueOf turns a null parameter into the text "null" rather than a null entry.
      strings[i] = String.valueOf(this.parameters.get(i));
    }
    return strings;
  }

  @Override
  public String toString() {
    return this.builder.toString();
  }

  public SqlBuilder() {
    this(new StringBuilder());
  }
}
