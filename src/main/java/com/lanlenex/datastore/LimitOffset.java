/*
 * Writes the LIMIT and OFFSET tail of a SQL statement.
 */
package com.lanlenex.datastore;

import com.lanlenex.datastore.sql.SqlBuilder;
import com.lanlenex.datastore.sql.SqlFragment;

/**
 * Limit and offset.
 */

public class LimitOffset implements SqlFragment {
    private final int limit;
    private final int offset;

    /**
     * A value of -1 omits its clause: (10, -1) writes only " limit 10", and (-1, -1) writes
     * nothing.
     */
    private static final int NONE = -1;

    public LimitOffset(int limit, int offset) {
        this.limit = limit;
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Each clause starts with a space so it can follow the preceding SQL directly.
     */
    @Override
    public void write(SqlBuilder builder) {
        if (limit != NONE) {
            builder.append(" limit ");
            builder.append(String.valueOf(limit));
        }
        if (offset != NONE) {
            builder.append(" offset ");
            builder.append(String.valueOf(offset));
        }
    }
}
