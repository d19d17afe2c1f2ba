/*
 * Builds a selection of the one identifier-table row whose _id equals the key's id; ordering and
 * limit come from BaseFilter.
 */
package com.lanlenex.datastore;

import com.lanlenex.datastore.sql.QualifiedName;
import com.lanlenex.datastore.sql.Select;
import com.lanlenex.datastore.sql.TableName;

import static com.lanlenex.datastore.sql.Condition.equalToValue;
import static com.lanlenex.datastore.sql.FromClause.fromTable;
import static com.lanlenex.datastore.sql.RawExpr.raw;

/**
 * Selects the entity with the given key.
 */
public class KeyFilter extends BaseFilter {

    private final EntityKey key;

    private KeyFilter(EntityKey key) {
        this.key = key;
    }

    public static KeyFilter forKey(EntityKey key) {
        return new KeyFilter(key);
    }

    @Override
    public Select buildSelection(SqliteDatastore datastore) {
        final Select select = new Select();
        final TableName table = IdentifierSchema.TABLE;
        select.setFrom(fromTable(table));
        select.addColumn(new QualifiedName(table, "_id"));
        // Only the id is compared and the key's kind plays no part, so keys with equal ids select
        // the same row.
        select.setWhere(equalToValue(raw("_id"), key.getId()));
        return select;
    }
}
