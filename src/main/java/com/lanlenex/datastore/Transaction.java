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

    /**
     * Ends the transaction without commit, which rolls it back.
     */
    public void rollback() throws DatastoreException {
        end();
    }

    /**
     * Ends the transaction; it is kept only if commit was called before.
     */
    public void end() throws DatastoreException {
        try {
            store.getExecutor().endTransaction();
        } catch(SqlException e) {
            throw new DatastoreException(e);
        }
    }

    /**
     * Closing commits, and rolls back only if the commit fails. To discard changes, call rollback
     * explicitly. A commit failure surfaces as an IOException.
     */
    @Override
    public void close() throws IOException {
        try {
            try {
                commit();
            } finally {
                end();
            }
        } catch (DatastoreException e) {
            throw new IOException(e);
        }
    }
}
