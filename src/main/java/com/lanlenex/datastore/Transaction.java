package com.lanlenex.datastore;

import com.lanlenex.datastore.sql.SqlException;

import java.io.Closeable;
import java.io.IOException;

/**
 * Constructing a Transaction begins it on the store's executor; SqlExceptions from every step
 * surface as DatastoreException.
 */
public final class Transaction implements Closeable {
    private final SqliteDatastore store;

    public Transaction(SqliteDatastore store) throws DatastoreException {
        this.store = store;
        try {
            store.getExecutor().beginTransaction();
        } catch(SqlException e) {
            throw new DatastoreException(e);
        }
    }

    public void commit() throws DatastoreException {
        try {
            store.getExecutor().commit();
        } catch(SqlException e) {
            throw new DatastoreException(e);
        }
    }

    public void rollback() throws DatastoreException {
        try {
            store.getExecutor().rollback();
        } catch(SqlException e) {
            throw new DatastoreException(e);
        }
    }

    /**
     * Closing always commits and never rolls back. To discard changes, call rollback explicitly. A
     * commit failure surfaces as an IOException.
     */
    @Override
    public void close() throws IOException {
        try {
            commit();
        } catch (DatastoreException e) {
            throw new IOException(e);
        }
    }
}
