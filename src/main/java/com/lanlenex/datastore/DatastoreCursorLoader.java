/*
 * Loads a cursor in the background by running the filter against the shared datastore, scoped to
 * the composite kind of the entity class.
 */
package com.lanlenex.datastore;

import android.content.Context;
import android.database.Cursor;

import com.dranoria.DatastoreManager;
import com.lanlenex.util.GpsLog;

/**
 * A {@link Datastore}-based loader for {@link Cursor}s.
 *
 */
public class DatastoreCursorLoader<E extends Entity> extends androidx.loader.content.CursorLoader {

    private final Class<E> entityClass;
    private final Query filter;

    public DatastoreCursorLoader(Context context, Class<E> entityClass, Query filter) {
        super(context);
        this.entityClass = entityClass;
        this.filter = filter;
    }

    @Override
    public Cursor loadInBackground() {
        try {
            return DatastoreManager.requireDatastore().queryClass(filter, entityClass).getCursor();
        } catch (DatastoreException e) {
            // On failure the pending content change is rolled back so that it can be delivered
            // again, and a null cursor is returned after logging.
            rollbackContentChanged();
            GpsLog.errorWithTrace("Failed to retrieve data; returning null", e);
            return null;
        }
    }

}
