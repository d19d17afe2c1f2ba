package com.lanlenex.datastore;

import android.database.Cursor;

import com.lanlenex.codegen.PropertyContainer;

import java.io.Closeable;
import java.util.Collection;
import java.util.Iterator;

/**
 * Query results on entities. The query keeps only the cursor open, it does not
 * load all entities simultaneously.
 */
public interface EntityQuery<E extends PropertyContainer> extends Closeable {

    /**
     * Returns a database cursor with the results of the query.
     *
     * @return the cursor of the query.
     * @throws DatastoreException if the query cannot be executed.
     */
    Cursor getCursor() throws DatastoreException;

    /**
     * Returns the keys of all entities selected by the query.
     *
     * @return the keys for the query.
     * @throws DatastoreException when the query fails.
     */
    Collection<EntityKey> queryKeys() throws DatastoreException;

    /**
     * Gets all entities for the query.
     *
     * @return the collection of resulting entities.
     * @throws DatastoreException when the query fails.
     */
    Collection<E> getAll() throws DatastoreException;

    /**
     * Gets an iterator over the query result. This does not load all entities
     * into memory at the same time.
     *
     * @return an iterator over the results.
     * @throws DatastoreException when the operation fails.
     */
    Iterator<E> iterator() throws DatastoreException;

    /**
     * Tries to answer this query with exactly one entity. If more are
     * found, an exception is thrown.
     *
     * @return the queried single entity.
     * @throws TooManyResultsException  when more than one entity found.
     * @throws EntityNotFoundException  when no entity is found.
     * @throws DatastoreException when an error occurs during loading.
     */
    E getSingle() throws DatastoreException;

    /**
     * Gets the first entity for the query.
     *
     * @return the first entity or null if none found.
     * @throws DatastoreException when an error occurs during loading.
     */
    E getFirstOrNull() throws DatastoreException;

    /**
     * Gets the entities for the query containing only the specified fields.
     * The fields not mentioned will not be initialized.
     *
     * @param projection the fields to include in the result.
     * @return the collection of resulting entities.
     * @throws DatastoreException when an error occurs during loading.
     */
    Collection<E> getFiltered(String[] projection) throws DatastoreException;


    /**
     * Deletes all entities which satisfy the query.
     *
     * @throws DatastoreException when the delete fails.
     */
    void delete() throws DatastoreException;

    /**
     * Gets the number of entities for the query.
     *
     * @return the number of selected entities.
     * @throws DatastoreException when an error occurs during counting.
     */
    long size() throws DatastoreException;

}
