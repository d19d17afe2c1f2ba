/*
 * Renders an INSERT, or INSERT OR REPLACE, for one row whose column-to-value pairs are collected
 * with put. A LinkedHashMap keeps the pairs in insertion order. write walks the map twice, once
 * for the column list and once for the values, so the two lists line up position by position.
 * clear empties the pairs so the same object can build another row.
 */
package com.lanlenex.datastore.sql;

import java.util.LinkedHashMap;
import java.util.Map;

public class Insert implements SqlCommand {

    private TableName table;
    private boolean replace;
    /**
     * Keyed by column name; insertion order is what ties each value to its column.
     */
    private final Map<String, Object> values;

    public Insert() {
        this.values = new LinkedHashMap<String, Object>();
    }

    public void put(String column, Object value) {
        // A repeated column is refused even when its earlier value was null, since containsKey
        // also sees null-valued entries.
        if (values.containsKey(column)) {
            throw new IllegalArgumentException("Already added: " + column);
        }
        values.put(column, value);
    }

    public void clear() {
        this.values.clear();
    }

    public void setReplace(boolean replace) {
        this.replace = replace;
    }

    public void setTable(TableName table) {
        this.table = table;
    }

    @Override
    public void write(SqlBuilder builder) {
        if (replace) {
            builder.append("insert or replace into");
        } else {
            builder.append("insert into");
        }
        // The table must be set before write or this throws NullPointerException.
        table.write(builder);
        builder.appendChar('(');
        boolean first = true;
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (first) {
                first = false;
            } else {
                builder.appendChar(',');
            }
            builder.append(e.getKey());
        }
        // For columns a and b, the output has the shape "insert into<table>(a,b)values(<a
        // value>,<b value>)", with each value rendered by appendValue. With no pairs, it is
        // "insert into<table>()values()".
        builder.append(")values(");
        first = true;
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (first) {
                first = false;
            } else {
                builder.appendChar(',');
            }
            builder.appendValue(e.getValue());
        }
        builder.appendChar(')');
    }

    @Override
    public String toString() {
        return SqlBuilder.toSql(this);
    }
}
