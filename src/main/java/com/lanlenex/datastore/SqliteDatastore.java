/*
 * Implements the datastore over one SQLite database, reached through a SqlDatabase executor built
 * on a SchemaHelper. Each entity gets its id from a row in the identifier table, and its
 * properties are spread over kind tables, with one row per kind keyed by the same _id. store()
 * groups the properties into one insert per table. toEntity, keyOf and matchesKind expect cursors
 * that carry the id in column 0, the type code in column 1 and property columns after that.
 * Deletes remove identifier rows first and then sweep the kind-table rows whose _id is no longer
 * there.
 */
package com.lanlenex.datastore;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.dranoria.util.StoragePath;
import com.lanlenex.datastore.sql.Delete;
import com.lanlenex.datastore.sql.Expression;
import com.lanlenex.datastore.sql.FromClause;
import com.lanlenex.datastore.sql.Insert;
import com.lanlenex.datastore.sql.JoinOp;
import com.lanlenex.datastore.sql.Literal;
import com.lanlenex.datastore.sql.LoggingSqlDatabase;
import com.lanlenex.datastore.sql.PropertyBinders;
import com.lanlenex.datastore.sql.QualifiedName;
import com.lanlenex.datastore.sql.Select;
import com.lanlenex.datastore.sql.SqlDatabase;
import com.lanlenex.datastore.sql.SqlException;
import com.lanlenex.datastore.sql.SqlFragment;
import com.lanlenex.datastore.sql.SqlOpenException;
import com.lanlenex.datastore.sql.SqliteSqlEngine;
import com.lanlenex.datastore.sql.TableName;
import com.lanlenex.util.GpsLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import static com.lanlenex.datastore.sql.Condition.equalTo;
import static com.lanlenex.datastore.sql.Condition.in;
import static com.lanlenex.datastore.sql.Condition.isNull;
import static com.lanlenex.datastore.sql.JoinCondition.using;

/**
 * A datastore implementation that stores data in an Sqlite database.
 *
 */
class SqliteDatastore implements Datastore {

    /**
     * An unqualified _id column, which repairKind uses both in the USING join and in the IN test.
     */
    private static final QualifiedName ID_COLUMN = new QualifiedName("_id");

    private final TypeOracle registry;
    private final Context context;
    private final StoragePath storagePath;
    private final SQLiteOpenHelper helper;
    private final File file;
    private final Map<String, Object> options;

    /**
     * Not final, because the constructor may wrap the engine in a logging layer after creating it.
     */
    private SqlDatabase executor;

    /**
     * Creates a new datastore instance.
     *
     * @param registry the entity field and kind definitions
     * @param context the context to use to access space for the database file
     * @param options optional configuration
     */
    SqliteDatastore(TypeOracle registry, Context context, Map<String, Object> options) {
        this.registry = registry;
        this.context = context.getApplicationContext();
        this.storagePath = (StoragePath) options.get(STORAGE_PATH);
        // This check applies to the application context returned above, not to the argument
        // itself.
        if (this.context == null) {
            throw new NullPointerException("context");
        }
        final String namespace = (String) options.get(NAMESPACE);
        // Without a STORAGE_PATH option there is no file and the helper gets a null path for an
        // in-memory database; delete() then does nothing, exists() is false and getSize() is 0.
        if (storagePath == null) {
            file = null;
        } else {
            file = storagePath.fileFor(StoragePath.Type.DATABASES, namespace + ".db");
            GpsLog.debug("Storage file is " + file.getAbsolutePath());
            GpsLog.debug("File size is " + file.length());
        }

        final Class<?> schemaUpdaterClass = (Class<?>) options.get(SCHEMA_UPDATER_CLASS);
        final SchemaManager schemaManager;
        try {
            // Creates the configured SchemaManager through its no-argument constructor;
            // DatastoreConfig presets LatestSchemaUpdater, and a class that cannot be instantiated
            // or accessed becomes an IllegalArgumentException.
            schemaManager = (SchemaManager) schemaUpdaterClass.newInstance();
        } catch (InstantiationException e) {
            throw new IllegalArgumentException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        // Assigned before the option readers below run, because isProfilingEnabled and
        // isLogStatements read this field.
        this.options = options;

        final boolean profiling = isProfilingEnabled();
        helper = new SchemaHelper(this, this.context, file != null ? file.getAbsolutePath() : /* in-memory database */ null, schemaManager);
        executor = new SqliteSqlEngine(helper);
        // Timing is set on the engine before any wrapping, so the profiling option reaches the
        // inner engine.
        executor.setTimingEnabled(profiling);
        if (isLogStatements()) {
            executor = new LoggingSqlDatabase(executor);
        }

    }

    private boolean isLogStatements() {
        final Object applEnabled = options.get(LOG_STATEMENTS);
        // Only Boolean.TRUE enables logging; a missing option, or a String such as "true", leaves
        // it off.
        return Boolean.TRUE.equals(applEnabled);
    }

    private boolean isProfilingEnabled() {
        final Object applEnabled = options.get(PROFILING_ENABLED);
        return Boolean.TRUE.equals(applEnabled);
    }

    private long nextId() throws SqlException {
        // Reserves a new id by inserting an identifier-table row with a null _id and returning the
        // value executor.insert reports for that row, so the id exists before any kind table is
        // written.
        final Insert insert = new Insert();
        insert.setTable(IdentifierSchema.TABLE);
        insert.put("_id", null);
        return executor.insert(insert);
    }

    private EntityKey makeKey(CompositeKind ckind, long id) {
        // Looks up the kind name registered for the composite's path; a path with no name is
        // rejected instead of producing a key with a null kind.
        final String name = registry.getFieldName(ckind.getPath());
        if (name == null) {
            throw new IllegalArgumentException("The composite " + ckind + " is illegal here");
        }
        return new EntityKey(name, id);
    }

    TypeOracle getKindRegistry() {
        return registry;
    }

    SqlDatabase getExecutor() {
        return executor;
    }

    boolean isSynchronous() {
        final Object value = this.options.get(Datastore.SYNCHRONOUS);
        // Anything but Boolean.FALSE, including an absent option, counts as synchronous.
        return !Boolean.FALSE.equals(value);
    }

    /**
     * Deletes in two phases: first the identifier rows matching where, then, in each kind table,
     * every row whose _id has no identifier row left. The second phase must run after the first,
     * because it finds its rows through a left outer join with the identifier table. It also
     * removes orphans that the where expression never matched. One Delete object is reused, with
     * its table and condition reset for each kind.
     */
    void deleteAll(Expression where) throws DatastoreException {
        GpsLog.debug("Removing all: " + where);
        try {
            final Delete delete = new Delete();
            delete.setWhere(where);
            delete.setTable(IdentifierSchema.TABLE);
            executor.execute(delete);

            final Select query = new Select();
            query.addColumn(IdentifierSchema.ID_COLUMN_REF);
            // Picks the kind-table ids for which the left outer join found no identifier row,
            // which shows up as a null identifier reference.
            query.setWhere(isNull(IdentifierSchema.ID_REFERENCE));

            for (EntityInfo kind : registry.getKinds()) {
                query.setFrom(FromClause.fromTable(kind.tableName).join(JoinOp.LEFT_OUTER_JOIN, FromClause.fromTable(new TableName("Identifier")), using(IdentifierSchema.ID_COLUMN_REF)));
                delete.setWhere(in(IdentifierSchema.ID_COLUMN_REF, query));
                delete.setTable(kind.tableName);
                executor.execute(delete);
            }

        } catch (SqlOpenException soe) {
            // Open failures surface as DatastoreOpenException and all other SQL failures as
            // DatastoreException; the methods below map them the same way.
            throw new DatastoreOpenException(soe);
        } catch (SqlException se) {
            throw new DatastoreException(se);
        }
    }

    @Override
    public String queryString(SqlFragment query) throws DatastoreException {
        try {
            return getExecutor().explain(query);
        } catch (SqlOpenException soe) {
            throw new DatastoreOpenException(soe);
        } catch (SqlException se) {
            throw new DatastoreException(se);
        }
    }

    @Override
    public long queryLong(SqlFragment query) throws DatastoreException {
        try {
            return getExecutor().count(query);
        } catch (SqlOpenException soe) {
            throw new DatastoreOpenException(soe);
        } catch (SqlException se) {
            throw new DatastoreException(se);
        }
    }

    @Override
    public void setProfiling(boolean enabled) {
        // Acts on the current executor, which is the logging wrapper when LOG_STATEMENTS is on.
        executor.setTimingEnabled(enabled);
    }

    @Override
    public void close() {
        helper.close();
    }

    @Override
    public EntityQuery<Entity> query(Query filter, CompositeKind ckind) {
        return new CursorQuery<>(this, filter, ckind);
    }

    @Override
    public void delete() {
        if (file != null) {
            file.delete();
        }
    }

    @Override
    public Cursor queryCursor(SqlFragment query) throws DatastoreException {
        try {
            return getExecutor().query(true, query);
        } catch (SqlOpenException soe) {
            throw new DatastoreOpenException(soe);
        } catch (SqlException se) {
            throw new DatastoreException(se);
        }
    }

    @Override
    public boolean exists() {
        return file != null && file.exists();
    }

    @Override
    public SQLiteStatement compileStatement(String sql) throws DatastoreException {
        try {
            return getExecutor().compile(sql);
        } catch (SqlOpenException soe) {
            throw new DatastoreOpenException(soe);
        } catch (SqlException se) {
            throw new DatastoreException(se);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public StoragePath getPath() {
        return storagePath;
    }

    @Override
    public TypeOracle getRegistry() {
        return registry;
    }

    @Override
    public void deleteKey(EntityKey key) throws DatastoreException {
        // Removes the identifier row for this id and, through the sweep in deleteAll, the id's
        // rows in every kind table; the key's kind is not used.
        deleteAll(equalTo(new QualifiedName("_id"), new Literal(key.getId())));
    }

    @Override
    public void repair() throws DatastoreException {
        // Only SQLiteException is caught and logged, which stops the loop over the remaining
        // kinds; a DatastoreException from repairKind propagates to the caller.
        try {
            GpsLog.info("Running repair on " + file);
            for (EntityInfo kindInfo : registry.getKinds()) {
                repairKind(kindInfo);
            }
        } catch (SQLiteException e) {
            GpsLog.errorWithTrace("Failed to repair database", e);
        }
    }

    @Override
    public <E extends Entity> EntityQuery<E> queryClass(Query userQuery, Class<E> cls) {
        // The composite comes from the registry's mapping for the class, not from the filter.
        return new CursorQuery<>(this, userQuery, this.registry.compositeOf(cls));
    }

    @Override
    public boolean matchesKind(Cursor cursor, Class<?> cls) {
        // Column 1 holds the entity's type code and column 0 its id; a null code means the row has
        // no kind, and it is rejected.
        final String kind = cursor.getString(1);
        if (kind == null) {
            throw new IllegalArgumentException("The entity " + cursor.getLong(0) + " has an unspecified type");
        }
        final TypeSet actual = TypeSet.fromCode(kind);
        final CompositeKind ckTypeExpected = this.registry.compositeOf(cls);
        // Matches when every kind of the class is in the row's type set: for a class with path
        // {A}, a row typed {A, B} gives true and a row typed {B} gives false.
        return ckTypeExpected.getPath().isSubsetOf(actual);
    }

    @Override
    public void execute(SqlFragment fragment) throws DatastoreException {
        try {
            getExecutor().execute(fragment);
        } catch (SqlOpenException soe) {
            throw new DatastoreOpenException(soe);
        } catch (SqlException se) {
            throw new DatastoreException(se);
        }
    }

    @Override
    public <E extends Entity> E toEntity(Cursor cursor) {
        final int numColumns = cursor.getColumnCount();

        // Columns 0 and 1 hold the id and the type code, and the type set decides which entity the
        // registry creates.
        final String kind = cursor.getString(1);
        final TypeSet path = TypeSet.fromCode(kind);
        final Entity entity = this.registry.newEntity(this, path);
        entity.setKey(keyOf(cursor));
        // Properties start at column 2 and use their column names as property names; SQL NULLs are
        // skipped, so those properties stay unset.
        for (int i = 2; i < numColumns; ++i) {
            if (!cursor.isNull(i)) {
                final String name = cursor.getColumnName(i);
                final Object value = PropertyBinders.readColumn(registry, cursor, i);
                entity.setProperty(name, value);
            }
        }
        // Clears the dirty state so the values just loaded are not treated as pending changes.
        entity.clearDirty();
        // Unchecked cast: the caller's E must fit the type the registry created for this row.
        return (E) entity;
    }

    @Override
    public void store(Entity entity, CompositeKind ckind) throws DatastoreException {
        try {
            EntityKey key = entity.getKey();
            final Map<EntityInfo, Insert> insertStatementMap = new HashMap<>();
            final boolean replace;
            // A new entity gets a fresh id and plain inserts. An entity that already has a key is
            // rewritten with replacing inserts, and a key without a kind first gets a name from
            // the composite.
            if (key == null) {
                key = makeKey(ckind, nextId());
                entity.setKey(key);
                replace = false;
            } else {
                if (key.getKind() == null) {
                    key = makeKey(ckind, key.getId());
                    entity.setKey(key);
                }
                replace = true;
            }
            final EntityInfo primaryKind = ckind.getPrimaryKind();
            // The primary kind's statement is created even when no property maps to that table, so
            // the entity gets a row there carrying its _id.
            if (primaryKind != null) {
                getOrCreateStatement(insertStatementMap, primaryKind, replace, key);
            }
            for (Map.Entry<String, Object> prop : entity.getProperties()) {
                final String name = prop.getKey();
                // Each property goes to the insert for the kind table the registry assigns to its
                // name; for example, properties stored in tables T1 and T2 yield two inserts
                // sharing one _id.
                getOrCreateStatement(insertStatementMap, registry.fieldNamed(name), replace, key).put(name, prop.getValue());
            }
            // Runs one insert per table, in HashMap iteration order, which is not fixed.
            for (Insert stmt : insertStatementMap.values()) {
                executor.insert(stmt);
            }
        } catch (SqlOpenException soe) {
            throw new DatastoreOpenException(soe);
        } catch (SqlException se) {
            throw new DatastoreException(se);
        }
    }

    @Override
    public Entity getEntity(EntityKey key) throws DatastoreException {
        // Finds the id in the identifier table through KeyFilter and reads it as the composite
        // registered under the key's kind name.
        final EntityQuery<Entity> query = query(KeyFilter.forKey(key), registry.compositeNamed(key.getKind()));
        try {
            return query.getSingle();
        } catch (EntityNotFoundException e) {
            // Rethrows with the key in the message; the finally block closes the query on every
            // path, and a failing close is only logged.
            throw new EntityNotFoundException("The entity " + key + " was not found");
        } finally {
            try {
                query.close();
            } catch (IOException e) {
                GpsLog.errorWithTrace("Failed to close", e);
            }
        }
    }

    @Override
    public long getSize() {
        return file == null ? 0 : file.length();
    }

    @Override
    public Transaction beginTransaction() throws DatastoreException {
        return new Transaction(this);
    }

    @Override
    public <E extends Entity> E createEntity(Class<E> cls) {
        return this.registry.instantiate(this, cls);
    }

    @Override
    public void insert(Entity entity) throws DatastoreException {
        try {
            // Only an entity without a key may be inserted, so a second call on the same entity
            // throws.
            if (entity.getKey() != null) {
                throw new DatastoreException("Entity already has a key: " + entity.getKey());
            }
            final CompositeKind ckind = this.registry.compositeOf(entity.getClass());
            // Writes only the identifier row and leaves the kind tables untouched until store or
            // put; the kind name comes from the class's primary kind.
            entity.setKey(new EntityKey(ckind.getPrimaryKind().getName(), nextId()));
        } catch (SqlOpenException soe) {
            throw new DatastoreOpenException(soe);
        } catch (SqlException se) {
            throw new DatastoreException(se);
        }
    }

    @Override
    public void put(Entity entity) throws DatastoreException {
        store(entity, this.registry.compositeOf(entity.getClass()));
    }

    /**
     * Returns the single Insert for this kind, creating it on first use with the table, the
     * replace flag and the _id column, so later properties of the same kind add columns to it.
     */
    private static Insert getOrCreateStatement(Map<EntityInfo, Insert> insertStatementMap, EntityInfo kind, boolean replace, EntityKey key) {
        Insert insert = insertStatementMap.get(kind);
        if (insert == null) {
            insert = new Insert();
            insert.setReplace(replace);
            insert.setTable(kind.tableName);
            insert.put("_id", key.getId());
            insertStatementMap.put(kind, insert);
        }
        return insert;
    }

    EntityKey keyOf(Cursor cursor) {
        // Builds the key from the id in column 0 and the registry's name for the type code in
        // column 1; a null code throws, as in matchesKind.
        final String kind = cursor.getString(1);
        if (kind == null) {
            throw new IllegalArgumentException("The entity " + cursor.getLong(0) + " has an unspecified type");
        }
        final TypeSet path = TypeSet.fromCode(kind);
        return new EntityKey(registry.getFieldName(path), cursor.getLong(0));
    }

    /**
     * Deletes the rows of the kind's table that have no entry in the identifier table.
     *
     * @param kind the kind to repair
     * @throws DatastoreException if something goes wrong
     */
    void repairKind(EntityInfo kind) throws DatastoreException {
        // Selects the ids of kind rows whose left outer join with the identifier table found no
        // match; the delete below removes exactly those rows.
        final Select aliens = new Select();

        aliens.addColumn(new QualifiedName(kind.tableName, "_id"));
        aliens.setFrom(FromClause.fromTable(kind.tableName).join(JoinOp.LEFT_OUTER_JOIN, FromClause.fromTable(IdentifierSchema.TABLE), using(ID_COLUMN)));
        aliens.setWhere(isNull(IdentifierSchema.ID_REFERENCE));

        final Delete delete = new Delete();
        delete.setTable(kind.tableName);
        delete.setWhere(in(ID_COLUMN, aliens));

        try {
            executor.execute(delete);
        } catch (SqlOpenException soe) {
            throw new DatastoreOpenException(soe);
        } catch (SqlException se) {
            throw new DatastoreException(se);
        }
    }
}
