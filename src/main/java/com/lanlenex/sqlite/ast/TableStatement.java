package com.lanlenex.sqlite.ast;

/**
 * Represents a statement bound to a table.
 */
public class TableStatement extends Statement {
    private String table;

    /**
     * Set the table name.
     *
     * @param x The table name.
     */
    public void setTable(String x) {
        table = x;
    }

    /**
     * Append the table name to an SQL stream.
     *
     * @param sb Target.
     */
    protected void appendTableName(StringBuilder sb) {
        // The name is appended as given, with no quoting, so it must already be valid SQL.
        sb.append(table);
    }
}
