/*
 * Renders one column definition of a CREATE TABLE as " name[ type][ primary key][ default
 * <expr>]". For example, ColumnDef("id", "integer", true) gives " id integer primary key". The
 * leading space lets CreateTable place it straight after "(" or ",".
 */
package com.lanlenex.datastore.sql;

public class ColumnDef implements SqlFragment {
    private final String name;
    private final String type;
    private Expression defaultValue;
    private final boolean primaryKey;

    public ColumnDef(String name) {
        this(name, null, false);
    }

    public ColumnDef(String name, String type) {
        this(name, type, false);
    }

    public ColumnDef(String name, String type, boolean primaryKey) {
        this.name = name;
        this.type = type;
        this.primaryKey = primaryKey;
    }

    public void setDefault(Expression defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public void write(SqlBuilder builder) {
        builder.appendChar(' ');
        // Name and type are appended verbatim, without quoting or escaping.
        builder.append(name);
        if (type != null) {
            builder.appendChar(' ');
            builder.append(type);
        }
        if (primaryKey) {
            builder.append(" primary key");
        }
        if (defaultValue != null) {
            // The default expression writes itself after "default ", so its own leading spacing is
            // kept.
            builder.append(" default ");
            defaultValue.write(builder);
        }
    }
}
