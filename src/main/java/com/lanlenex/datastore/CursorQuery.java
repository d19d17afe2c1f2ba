/*
 * Runs an entity query lazily: the first call that needs rows builds one SELECT over the primary
 * kind's table, left-joined to the tables that hold its fields and its subtypes, and the cursor it
 * yields serves every later call. The Query options supply the id selection, order and limit, and
 * the datastore maps the current row to an entity or a key. The collections and iterators returned
 * here read that one cursor on demand.
 */
package com.lanlenex.datastore;

import android.database.Cursor;

import com.lanlenex.codegen.PropertyContainer;
import com.lanlenex.datastore.sql.CaseExpression;
import com.lanlenex.datastore.sql.Condition;
import com.lanlenex.datastore.sql.Expression;
import com.lanlenex.datastore.sql.FromClause;
import com.lanlenex.datastore.sql.JoinCondition;
import com.lanlenex.datastore.sql.JoinOp;
import com.lanlenex.datastore.sql.QualifiedName;
import com.lanlenex.datastore.sql.RawExpr;
import com.lanlenex.datastore.sql.Select;
import com.lanlenex.datastore.sql.SqlException;
import com.lanlenex.datastore.sql.SqlFragment;
import com.lanlenex.datastore.sql.TableName;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class CursorQuery<E extends PropertyContainer> implements EntityQuery<E> {
    private final SqliteDatastore datastore;
    private final Query options;
    private final CompositeKind relation;

    /**
     * Stays null until a method needs rows; size relies on this to choose between a separate count
     * and the cursor's row count.
     */
    private Cursor cursor;

    public CursorQuery(SqliteDatastore datastore, Query options, CompositeKind relation) {
        this.datastore = datastore;
        this.options = options;
        this.relation = relation;
    }
    /**
     * A null set means every field column; otherwise only fields whose name is in the set, so a
     * projection of {"name"} skips the table's other fields.
     */
    private static void addColumns(Select select, EntityInfo info,
                                   Set<String> wantedColumns) {
        for (NamedProperty field : info.getFields()) {
            if (wantedColumns == null || wantedColumns.contains(field.getName())) {
                select.addColumn(field.getColumn());
            }
        }
    }


    /**
     * The left outer join on _id keeps rows that have no row in the joined table and leaves its
     * columns null; buildSelect uses those nulls to tell subtypes apart.
     */
    private FromClause joinTable(FromClause from, EntityInfo info) {
        final FromClause table = FromClause.fromTable(info.tableName);
        return from.join(JoinOp.LEFT_OUTER_JOIN, table,
                JoinCondition.using(new QualifiedName("_id")));
    }

    private void ensureQueried() throws DatastoreException {
        executeQuery(null);
    }

    /**
     * Runs only once: if a cursor already exists it returns at once, so a projection passed after
     * an earlier query has no effect on the reused cursor.
     */
    private void executeQuery(String[] wantedColumns) throws DatastoreException {
        if (cursor != null) {
            return;
        }
        try {
            Select wantedQuery = buildSelect(wantedColumns);
            cursor = datastore.getExecutor().query(false, wantedQuery);
        } catch (SqlException e) {
            throw new DatastoreException(e);
        }
    }

    private Select buildSelect(String[] wantedColumns) {
        final Select select = new Select();

        final TypeOracle types = datastore.getKindRegistry();

        final TableName invariantTable = relation.getPrimaryKind().tableName;
        final QualifiedName idColumn = new QualifiedName(invariantTable, "_id");

        FromClause from = FromClause.fromTable(invariantTable);

        final Collection<EntityInfo> types4Columns = types.getFields(relation);
        final Collection<CompositeKind> polys = types.subtypesOf(relation);

        select.addColumn(idColumn);

        CaseExpression typeDiscriminator = null;

        // With no subtypes every row has the relation's own type, so _type is a constant string;
        // otherwise a CASE expression is added now and filled in after the joins.
        if (polys.size() == 0) {
            select.addAliasedColumn(RawExpr.quoted(relation.getPath().toString()),
                    "_type");
        } else {
            typeDiscriminator = new CaseExpression();
            select.addAliasedColumn(typeDiscriminator, "_type");
        }

        final Set<String> wantedColumnSet;
        if (wantedColumns == null) {
            wantedColumnSet = null;
        } else {
            wantedColumnSet = new HashSet<String>();
            for (int i = 0; i < wantedColumns.length; i++) {
                wantedColumnSet.add(wantedColumns[i]);
            }
        }

        for (EntityInfo info : types4Columns) {
            if (!info.tableName.equals(invariantTable)) {
                from = joinTable(from, info);
            }
            addColumns(select, info, wantedColumnSet);
        }

        // Tracks which types already have a joined table, so a table shared with the relation or
        // with an earlier subtype is not joined twice.
        TypeSet joinedTypes = relation.getPath();

        if (polys.size() > 0) {
            for (CompositeKind poly : polys) {
                final EntityInfo info = poly.getPrimaryKind();
                // A subtype is recognized by a non-null _id in its primary table; SQL CASE takes
                // the first matching WHEN, so when several match, the subtype that comes first in
                // polys sets _type.
                typeDiscriminator.addWhen(Condition.isNotNull(new QualifiedName(info.tableName,
                                "_id")),
                        RawExpr.quoted(poly.getPath().toString()));

                for (EntityInfo curInfo : types.getFields(poly)) {
                    if (!joinedTypes.overlaps(curInfo.getType())) {
                        from = joinTable(from, curInfo);
                        joinedTypes = joinedTypes.union(curInfo.getType());
                        addColumns(select, curInfo, wantedColumnSet);
                    }
                }

            }
            typeDiscriminator.setElse(RawExpr
                    .quoted(relation.getPath().toString()));
        }

        select.setFrom(from);

        final Expression order = options.getOrder(datastore);
        if (order != null) {
            select.setOrderBy(order);
        }

        select.setLimit(options.getLimit(datastore));

        select.setWhere(Condition.in(idColumn, options.buildSelection(datastore)));

        return select;
    }

    /**
     * Returns the shared cursor itself, so moving or closing it also affects collections and
     * iterators already handed out.
     */
    @Override
    public Cursor getCursor() throws DatastoreException {
        ensureQueried();
        return cursor;
    }

    /**
     * Walks the cursor from the first row to the last, mapping each row to a key; an empty result
     * gives an empty list.
     */
    @Override
    public Collection<EntityKey> queryKeys() throws DatastoreException {
        ensureQueried();
        final List<EntityKey> result = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                result.add(datastore.keyOf(cursor));
            } while (cursor.moveToNext());
        }
        return result;
    }

    /**
     * A non-empty result is a live view over the cursor, not a copy, so it works only while the
     * cursor is open; an empty result gives an immutable empty list.
     */
    @Override
    public Collection<E> getAll() throws DatastoreException {
        ensureQueried();
        if (cursor.moveToFirst()) {
            return new EntityCollection();
        }
        return Collections.emptyList();
    }

    @Override
    public Iterator<E> iterator() throws DatastoreException {
        ensureQueried();
        return new EntityIterator();
    }

    @Override
    public void close() {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Reads the first row as an entity before checking for a second; with three matching rows the
     * exception text is "Found 3".
     */
    @Override
    public E getSingle() throws DatastoreException {
        ensureQueried();
        if (cursor.moveToFirst()) {
            final E entity = datastore.toEntity(cursor);
            if (cursor.moveToNext()) {
                throw new TooManyResultsException("Found " + cursor.getCount());
            }
            return entity;
        }
        throw new EntityNotFoundException("No entity found");
    }

    public E getFirstOrNull() throws DatastoreException {
        ensureQueried();
        if (cursor.moveToFirst()) {
            return datastore.toEntity(cursor);
        }
        return null;
    }

    /**
     * Like getAll, except that a first query made here selects only the named field columns plus
     * _id and _type.
     */
    @Override
    public Collection<E> getFiltered(String[] wantedColumns) throws DatastoreException {

        executeQuery(wantedColumns);

        if (cursor.moveToFirst()) {
            return new EntityCollection();
        }
        return Collections.emptyList();
    }

    /**
     * Uses the same id selection as the query, without its order or limit, and does not touch the
     * cursor.
     */
    @Override
    public void delete() throws DatastoreException {
        final SqlFragment selection = options.buildSelection(datastore);
        datastore.deleteAll(Condition.in(new QualifiedName("_id"),
                selection));
    }

    /**
     * Before the main query runs, a separate count(*) over the primary table ignores the limit;
     * after it runs, the cursor's row count does reflect the limit.
     */
    @Override
    public long size() throws DatastoreException {
        try {
            if (cursor == null) {
                final Select select = new Select();
                EntityInfo info = relation.getPrimaryKind();
                select.setFrom(FromClause.fromTable(info.tableName));
                select.addColumn(new QualifiedName("count(*)"));
                select.setWhere(Condition.in(new QualifiedName(info.tableName,
                            "_id"),
                        options.buildSelection(datastore)));
                return datastore.getExecutor().count(select);
            } else {
                return cursor.getCount();
            }
        } catch (SqlException e) {
            throw new DatastoreException(e);
        }
    }

    /**
     * Each new iterator moves the shared cursor back to the first row, so two iterators used
     * together disturb each other's position.
     */
    private class EntityIterator implements Iterator<E> {
        private boolean positioned = cursor.moveToFirst();

        /**
         * Builds the entity from the current row, then advances in finally so the cursor moves on
         * even if conversion throws; positioned records whether another row exists.
         */
        @Override
        public E next() {
            try {
                return datastore.toEntity(cursor);
            } finally {
                positioned = cursor.moveToNext();
            }
        }

        @Override
        public boolean hasNext() {
            return positioned;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    private class EntityCollection extends AbstractCollection<E> {

        @Override
        public Iterator<E> iterator() {
            return new EntityIterator();
        }

        @Override
        public int size() {
            return cursor.getCount();
        }
    }
}
