package com.lanlenex.datastore;

import android.os.IBinder;

/**
 * Converts binders to objects.
 *
 * @param <T> the type of the target interface.
 */
public interface BinderConverter<T> {
    /**
     * Returns the T view of the given binder.
     */
    T fromBinder(IBinder binder);
}
