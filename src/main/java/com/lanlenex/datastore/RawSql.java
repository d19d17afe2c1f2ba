/*
 * Wraps hand-written SQL as a query filter whose selection is that SQL itself.
 */
package com.lanlenex.datastore;

import com.lanlenex.datastore.sql.RawExpr;
import com.lanlenex.datastore.sql.SqlBuilder;
import com.lanlenex.datastore.sql.SqlFragment;

/**
 * Allows explicit specification of SQL selections.
 */

public class RawSql extends BaseFilter implements SqlFragment {
    private final SqlFragment inner;

    /**
     * Builds the fragment from the SQL text and its arguments through RawExpr.withArgs.
     */
    public RawSql(String sql, String... args) {
        this(RawExpr.withArgs(sql, args));
    }

    @Override
    public SqlFragment buildSelection(SqliteDatastore datastore) {
        // Ignores the datastore and returns itself, so write emits the wrapped SQL unchanged.
        return this;
    }

    @Override
    public void write(SqlBuilder builder) {
        inner.write(builder);
    }

    public RawSql(SqlFragment inner) {
        this.inner = inner;
    }
}
