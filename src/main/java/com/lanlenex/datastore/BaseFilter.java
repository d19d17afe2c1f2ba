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
     * Both where() and orderBy() write this field, so whichever of them is called last decides the
     * order.
     */
    private Expression order;
    private LimitOffset limit;

    protected BaseFilter() {
    }

    @Override
    public Query where(RawExpr selection) {
        this.order = selection;
        return this;
    }

    @Override
    public Query limit(LimitOffset limit) {
        this.limit = limit;
        return this;
    }

    /**
     * A null expression clears the order set by an earlier where() or orderBy() call.
     */
    @Override
    public Query orderBy(String expression) {
        if (expression == null) {
            order = null;
        } else {
            order = raw(expression);
        }
        return this;
    }

    @Override
    public SqlFragment getLimit(SqliteDatastore datastore) {
        return limit;
    }

    @Override
    public Expression getOrder(SqliteDatastore datastore) {
        return order;
    }

}
