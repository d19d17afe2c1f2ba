package com.lanlenex.datastore;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dranoria.util.StoragePath;
import com.lanlenex.datastore.sql.SqlFragment;

/**
 * A datastore is a handle for storage of {@code Entity}.
 *
 * <p>Datastore instance may query the following parameters from the environment:</p>
 * <dl>
 *
 *  <dt>{@link #PROFILING_ENABLED}</dt>
 *  <dd>Whether SQL timing is logged</dd>
 *
 *  <dt>{@link #LOG_STATEMENTS}</dt>
 *  <dd>Whether all SQL statements are logged before execution</dd>
 *
 *  <dt>{@link #SYNCHRONOUS}</dt>
 *  <dd>Whether the database runs synchronously; anything but {@code Boolean.FALSE} means yes</dd>
 *
 *  <dt>{@link #SCHEMA_UPDATER_CLASS}</dt>
 *  <dd>The {@link SchemaManager} implementation to use</dd>
 *
 *  <dt>{@link #STORAGE_PATH}</dt>
 *  <dd>The {@link StoragePath} to use</dd>
 *
 *  <dt>{@link #NAMESPACE}</dt>
*  <dd>The database namespace</dd>
 *
 * </dl>
 */
public interface Datastore {

    /**
     * Id value meaning "no id".
     */
    int NO_ID = -1;
    
    /**
     * Only Boolean.TRUE turns timing on. Any other value, or no value, leaves it off.
     */
    String PROFILING_ENABLED = "com.lanlenex.datastore.ProfilingEnabled";
    /**
     * Only Boolean.TRUE wraps the executor in the statement-logging layer. The check is made once,
     * at construction.
     */
    String LOG_STATEMENTS = "com.lanlenex.datastore.LogStatements";
    /**
     * Read on every check. Synchronous unless the value is exactly Boolean.FALSE, so a missing
     * value means synchronous.
     */
    String SYNCHRONOUS = "com.lanlenex.datastore.Synchronous";
    /**
     * Must be a Class with an accessible no-arg constructor whose instances are SchemaManagers. If
     * it cannot be instantiated, construction fails with IllegalArgumentException.
     */
    String SCHEMA_UPDATER_CLASS = "com.lanlenex.datastore.SchemaUpdaterClass";
    /**
     * Base name of the database file; ".db" is appended to it. For example, "tracks" gives
     * "tracks.db".
     */
    String NAMESPACE = "com.lanlenex.datastore.Namespace";
    /**
     * A StoragePath. Without it no file is used and the database is opened without a path, so
     * exists() is false and getSize() is 0.
     */
    String STORAGE_PATH = "com.lanlenex.datastore.StoragePath";

    /**
     * Returns the explanation of the query plan.
     *
     * @param query the <em>SELECT</em> statement sql fragment
     * @return the explanation of the query plan
     * @throws com.lanlenex.datastore.DatastoreException if something goes wrong
     * @see com.lanlenex.datastore.sql.SqlDatabase#explain(com.lanlenex.datastore.sql.SqlFragment)
     */
    String queryString(SqlFragment query) throws DatastoreException;

    /**
     * Count hits in this query.
     *
     * @param query the <em>SELECT</em> statement sql fragment
     * @return the number of hits for this query
     * @throws com.lanlenex.datastore.DatastoreException if something goes wrong
     * @see com.lanlenex.datastore.sql.SqlDatabase#count(com.lanlenex.datastore.sql.SqlFragment)
     */
    long queryLong(SqlFragment query) throws DatastoreException;

    /**
     * Enable or disable profiling to trace <em>SQL</em> code execution times. If enabled, timing
     * of query execution will be logged.
     *
     * @param enabled when {@code true} then profiling is enabled, else disabled
     */
    void setProfiling(boolean enabled);

    /**
     * Close this datastore.
     */
    void close();

    /**
     * Query some arbitrary entity type that involves joins such that the entities are backed by
     * more than one database table.
     *
     * @param filter the query filter which instructs the query how to filter the table
     * @param type    the composite entity type of the entity to query
     * @return the set of entities satisfying the filter
     */
    EntityQuery<Entity> query(Query filter, CompositeKind type);

    /**
     * Delete the file backing this datastore.
     */
    void delete();

    /**
     * Run a query and return the cursor to use for viewing the query result.
     *
     * @param query the <em>SELECT</em> statement sql fragment
     * @return the result set as a cursor
     * @throws com.lanlenex.datastore.DatastoreException if something goes wrong
     * @see com.lanlenex.datastore.sql.SqlDatabase#query(boolean, com.lanlenex.datastore.sql.SqlFragment)
     */
    Cursor queryCursor(SqlFragment query) throws DatastoreException;

    /**
     * @return {@code true} if this datastore exists
     */
    boolean exists();

    /**
     * Return a compiled statement for the SQL String. You need to invoke <tt>SQLiteStatement.execute()</tt>
     * to execute the statement.
     *
     * @param sql the sql statement
     * @return the compiled SQLiteStatement
     * @throws com.lanlenex.datastore.DatastoreException if something goes wrong
     * @see com.lanlenex.datastore.sql.SqlDatabase#compile(String)
     */
    SQLiteStatement compileStatement(String sql) throws DatastoreException;

    /**
     * @return the context bound to the datastore
     */
    Context getContext();

    /**
     * @return the {@code StoragePath} this datastore uses
     */
    StoragePath getPath();

    /**
     * @return the {@code TypeOracle} or registry which defines the models for this datastore
     */
    TypeOracle getRegistry();

    /**
     * Only the key's id is used. The identifier row goes first, and then every kind table loses
     * the rows left without an identifier.
     */
    void deleteKey(EntityKey key) throws DatastoreException;

    /**
     * Repairs the database by deleting the rows of the kind tables that have no entry in the
     * identifiers table.
     */
    void repair() throws DatastoreException;

    <E extends Entity> EntityQuery<E> queryClass(Query userFilter, Class<E> cls);

    /**
     * Test whether the type selected by the cursor satisfies the query scope.
     *
     * @param cursor the cursor
     * @param cls the query scope to match it with
     * @return {@code true} if the type satisfies the scope
     */
    boolean matchesKind(Cursor cursor, Class<?> cls);

    /**
     * Open failures surface as DatastoreOpenException and other SQL failures as
     * DatastoreException.
     */
    void execute(SqlFragment fragment) throws DatastoreException;

    /**
     * Reads the entity starting at the current cursor position.
     *
     * @param cur the cursor
     * @return the entity
     */
    <E extends Entity> E toEntity(Cursor cur);

    /**
     * Store the entity in the datastore using the given composite kind.
     *
     * @param entity the entity to store
     * @param type the composite kind by which to store the entity
     * @throws DatastoreException if storing fails
     */
    void store(Entity entity, CompositeKind type) throws DatastoreException;

    /**
     * Read an entity of unknown type from the datastore.
     *
     * @param key the entity key of the entity to read
     * @return the {@link Entity} instance that can be cast to its actual type
     * @throws EntityNotFoundException if no such entity exists
     * @throws DatastoreException      if something goes wrong
     */
    Entity getEntity(EntityKey key) throws EntityNotFoundException, DatastoreException;

    /**
     * Return the size of this datastore in bytes.
     *
     * @return the size of the datastore in bytes
     */
    long getSize();

    /**
     * Start a transaction.
     *
     * @return the transaction object
     * @throws com.lanlenex.datastore.DatastoreException if something goes wrong
     */
    Transaction beginTransaction() throws DatastoreException;

    /**
     * Create a new object instance of the entity class.
     *
     * @return the new instance
     */
    <E extends Entity> E createEntity(Class<E> cls);

    /**
     * Insert an entity into the store using some unused {@code EntityKey}. The insert process is
     * a two step process. First, an {@link EntityKey} must be assigned, then the entity may be
     * stored.
     *
     * <p>Use this method to get a key before you store the whole entity.</p>
     *
     * <p>The method does not insert into the aggregate tables, which prevents queries from finding
     * the entity. You must fully {@link #put(Entity) store} the entity instance to make it visible to
     * queries.</p>
     *
     * @param entity the entity to insert in the database
     * @throws DatastoreException if something goes wrong
     */
    void insert(Entity entity) throws DatastoreException;

    /**
     * Store an entity. If the entity is not anywhere in the datastore, insert it into one row,
     * otherwise use the existing row. Same as {@link #store(Entity, CompositeKind)} passing
     * in the identified entity type.
     *
     * @throws DatastoreException if something goes wrong
     */
    void put(Entity entity) throws DatastoreException;
}
