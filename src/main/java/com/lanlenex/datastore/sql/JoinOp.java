/*
 * Lists the join operators a FROM clause can use. Each one writes a leading space and then its SQL
 * text.
 */
package com.lanlenex.datastore.sql;

public enum JoinOp implements SqlFragment {
  /**
   * Writes " ,", the comma form of a cross join.
   */
  CROSS(","),
  JOIN("join"),
  NATURAL_JOIN("natural join"),
  LEFT_JOIN("left join"),
  NATURAL_LEFT_JOIN("natural left join"),
  LEFT_OUTER_JOIN("left outer join"),
  /**
   * Writes the same text as NATURAL_LEFT_JOIN.
   */
  NATURAL_LEFT_OUTER_JOIN("natural left join"),
  INNER_JOIN("inner join"),
  NATURAL_INNER_JOIN("natural inner join"),
  CROSS_JOIN("cross join"),
  NATURAL_CROSS_JOIN("natural cross join");

  private final String sql;

  JoinOp(String sql) {
    this.sql = sql;
  }

  @Override
  public void write(SqlBuilder out) {
    out.appendChar(' ');
    out.append(sql);
  }
}
