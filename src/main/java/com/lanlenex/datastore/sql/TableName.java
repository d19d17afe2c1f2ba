/*
 * Names a table as a fragment; it writes the name after a leading space and compares by name
 * alone.
 */
package com.lanlenex.datastore.sql;

public class TableName implements SqlFragment {

  private final String name;

  public TableName(String name) {
    this.name = name;
  }

  @Override
  public void write(SqlBuilder builder) {
    // The leading space keeps the name apart from whatever text the builder already holds.
    builder.appendChar(' ');
    builder.append(this.name);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof TableName && ((TableName) o).name.equals(name);
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }
}
