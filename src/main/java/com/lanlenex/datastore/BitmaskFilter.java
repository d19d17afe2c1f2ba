package com.lanlenex.datastore;

import com.lanlenex.datastore.sql.QualifiedName;
import com.lanlenex.datastore.sql.RawExpr;
import com.lanlenex.datastore.sql.Select;
import com.lanlenex.datastore.sql.SqlFragment;

import static com.lanlenex.datastore.sql.FromClause.fromTable;
import static com.lanlenex.datastore.sql.RawExpr.raw;

/**
 * Filter by applying a bitmask to a property value. The filter expects values to be integers such that the following evaluates
 * to {@code true}:
 * <pre><code>
 *     (property &amp; mask) == value
 * </code></pre>
 * <p>You can only filter by one bitmask at a time.</p>
 *
 */
public class BitmaskFilter extends BaseFilter {

    private final String property;
    private final Select where;

    /**
     * The property and numbers go straight into the SQL text. For example, "flags", 6, 2 gives
     * "(flags&6)==2", which matches flags values 2, 3 and 10.
     */
    private BitmaskFilter(String property, int mask, int value) {
        this.property = property;
        final RawExpr bitspec = raw("(" + property + "&" + mask + ")==" + value);
        where = new Select();
        where.addColumn(new QualifiedName("_id"));
        where.setWhere(bitspec);
    }

    public static Query create(String property, int mask, int value) {
        return new BitmaskFilter(property, mask, value);
    }

    /**
     * The source table is resolved per datastore from the property's kind. The same Select is
     * updated and returned on every call.
     */
    @Override
    public SqlFragment buildSelection(SqliteDatastore datastore) {
        final EntityInfo info = datastore.getKindRegistry().fieldNamed(property);
        where.setFrom(fromTable(info.tableName));
        return where;
    }

}
