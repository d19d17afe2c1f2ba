package com.lanlenex.datastore;

import com.lanlenex.datastore.sql.Expression;
import com.lanlenex.datastore.sql.RawExpr;
import com.lanlenex.datastore.sql.SqlFragment;

import static com.lanlenex.datastore.sql.RawExpr.raw;

/**
 * A convenience superclass to derive filters from
 *
 */

public abstract class BaseFilter implements Query {

    /**
     * Both where() and from() write this field, so whichever of them is called last decides the
     * columns.
     */
    private Expression columns;
    private LimitOffset ordering;

    protected BaseFilter() {
    }

    @Override
    public Query where(RawExpr selection) {
        this.columns = selection;
        return this;
    }

    @Override
    public Query orderBy(LimitOffset offset) {
        this.ordering = offset;
        return this;
    }

    /**
     * A null table clears the columns set by an earlier where() or from() call.
     */
    @Override
    public Query from(String table) {
        if (table == null) {
            columns = null;
        } else {
            columns = raw(table);
        }
        return this;
    }

    @Override
    public SqlFragment getOrdering(SqliteDatastore datastore) {
        return ordering;
    }

    @Override
    public Expression getColumns(SqliteDatastore datastore) {
        return columns;
    }

}
