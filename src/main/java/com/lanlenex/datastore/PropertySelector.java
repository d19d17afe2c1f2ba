/*
 * Builds a one-column select of _id from the table of the kind that owns a property, filtered by
 * comparing that property with a value. The datastore's kind registry resolves the property to its
 * kind, and each Op maps to one SQL operator. equalTo and notEqualTo are shorthands for the two
 * equality ops.
 */
package com.lanlenex.datastore;

import com.lanlenex.datastore.sql.Condition;
import com.lanlenex.datastore.sql.FromClause;
import com.lanlenex.datastore.sql.Literal;
import com.lanlenex.datastore.sql.Operator;
import com.lanlenex.datastore.sql.QualifiedName;
import com.lanlenex.datastore.sql.RawExpr;
import com.lanlenex.datastore.sql.Select;

public class PropertySelector extends BaseFilter {
    public enum Op {
        EQUALS,
        NOT_EQUALS,
        LESS_THAN,
        LESS_THAN_OR_EQUALS,
        GREATER_THAN,
        GREATER_THAN_OR_EQUALS,
    }

    private final String property;
    private final Op op;
    private final Object value;

    public PropertySelector(String property, Op op, Object value) {
        this.property = property;
        this.op = op;
        this.value = value;
    }

    public static PropertySelector equalTo(String property, Object value) {
        return new PropertySelector(property, Op.EQUALS, value);
    }

    public static PropertySelector notEqualTo(String property, Object value) {
        return new PropertySelector(property, Op.NOT_EQUALS, value);
    }

    @Override
    public Select buildSelection(SqliteDatastore datastore) {
        // fieldNamed resolves the property to the kind declaring it, and that kind's tableName
        // becomes the FROM table; the compared column is the property name itself.
        final EntityInfo kind = datastore.getKindRegistry().fieldNamed(property);

        final Select select = new Select();
        select.setFrom(FromClause.fromTable(kind.tableName));
        select.addColumn(new QualifiedName("_id"));

        final Condition condition;
        switch (op) {
            case EQUALS:
                // In SQL, = and <> against NULL never match a row, so a null value turns EQUALS
                // into IS NULL and NOT_EQUALS into IS NOT NULL. For example, equalTo("x", null)
                // filters on x is null.
                condition = value == null
                        ? new Condition(RawExpr.raw(property), Operator.IS, RawExpr.NULL)
                        : new Condition(RawExpr.raw(property), Operator.EQUALS, new Literal(value));
                break;
            case NOT_EQUALS:
                condition = value == null
                        ? new Condition(RawExpr.raw(property), Operator.ISNOT, RawExpr.NULL)
                        : new Condition(RawExpr.raw(property), Operator.NEQ, new Literal(value));
                break;

            case LESS_THAN:
                condition = new Condition(RawExpr.raw(property), Operator.LESS, new Literal(value));
                break;
            case LESS_THAN_OR_EQUALS:
                condition = new Condition(RawExpr.raw(property), Operator.LEQ, new Literal(value));
                break;
            case GREATER_THAN:
                condition = new Condition(RawExpr.raw(property), Operator.GREATER, new Literal(value));
                break;
            case GREATER_THAN_OR_EQUALS:
                condition = new Condition(RawExpr.raw(property), Operator.GEQ, new Literal(value));
                break;
            default:
                // Every Op constant has a case above, so this is reached only if a constant is
                // added without one.
                throw new AssertionError();
        }
        select.setWhere(condition);
        return select;
    }
}
