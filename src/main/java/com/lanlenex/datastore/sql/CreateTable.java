/*
 * Renders a CREATE TABLE statement from a table name and an ordered list of column definitions.
 * setTable must be called before write, since write dereferences the table unconditionally.
 */
package com.lanlenex.datastore.sql;

import java.util.ArrayList;
import java.util.List;

public class CreateTable implements SqlCommand {
    private TableName table;
    private final List<ColumnDef> columns;

    public CreateTable() {
        columns = new ArrayList<ColumnDef>();
    }

    public void addColumn(ColumnDef column) {
        this.columns.add(column);
    }

    public void setTable(TableName table) {
        this.table = table;
    }

    @Override
    public void write(SqlBuilder builder) {
        builder.append("create table");
        table.write(builder);
        builder.appendChar('(');
        // Commas go only between columns, and each ColumnDef starts with a space. So two columns
        // give "( id integer primary key, name text)", and no columns give "()".
        for (int i = 0; i < columns.size(); i++) {
            if (i > 0) {
                builder.appendChar(',');
            }
            columns.get(i).write(builder);
        }
        builder.appendChar(')');
    }

    @Override
    public String toString() {
        return SqlBuilder.toSql(this);
    }
}
