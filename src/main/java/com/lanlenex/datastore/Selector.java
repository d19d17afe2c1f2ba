package com.lanlenex.datastore;

import com.lanlenex.datastore.sql.Expression;
import com.lanlenex.datastore.sql.SqlFragment;

/**
 * A selector collects all information needed by the query execution engine
 * to execute the query.
 *
 */
interface Selector {

    /**
     * Each part is built against a given datastore, so tables can be resolved from that
     * datastore's registry.
     */
    SqlFragment buildSelection(SqliteDatastore datastore);

    SqlFragment getLimit(SqliteDatastore datastore);

    Expression getOrder(SqliteDatastore datastore);

}
