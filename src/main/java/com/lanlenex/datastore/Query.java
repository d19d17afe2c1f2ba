/*
 * A Selector refined by a condition, a limit/offset or an ordering; ALL_IDS selects every
 * Identifier id and NONE matches no row.
 */
package com.lanlenex.datastore;

import com.lanlenex.datastore.sql.RawExpr;

public interface Query extends Selector {
    Query ALL_IDS = new RawSql("select _id from Identifier");
    Query NONE = new RawSql("select 1 where 1=0");
    
    Query where(RawExpr condition);

    Query limit(LimitOffset limitOffset);

    Query orderBy(String expression);
}
