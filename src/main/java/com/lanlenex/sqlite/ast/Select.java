/*
 * Produces plain select SQL text and compiles or binds nothing. It writes the result columns
 * (default "*"), then the table, then the where and order by clauses, each only when its value is
 * non-null.
 */
package com.lanlenex.sqlite.ast;

/**
 * Represents a "select" statement.
 */
public class Select extends TableStatement {
    private String result = "*";
    private String selection;
    private String order;

    public void setResult(String x) {
        result = x;
    }

    public void setSelection(String x) {
        selection = x;
    }

    public void setOrder(String x) {
        order = x;
    }

    /**
     * Build this statement.
     *
     * @return The new SQL code.
     */
    public String build() {
        final StringBuilder select = new StringBuilder("select ");
        select.append(result);
        select.append(" from ");
        appendTableName(select);
        // With result "a", table "t", selection "b=1" and no order, the text is "select a from t
        // where b=1".
        if (selection != null) {
            select.append(" where ");
            select.append(selection);
        }
        if (order != null) {
            select.append(" order by ");
            select.append(order);
        }
        return select.toString();
    }
}
