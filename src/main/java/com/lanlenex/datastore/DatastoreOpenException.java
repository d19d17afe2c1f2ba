/*
 * Specialises DatastoreException, built from either a message or a wrapped underlying exception.
 */
package com.lanlenex.datastore;

public class DatastoreOpenException extends DatastoreException {

    public DatastoreOpenException(String detailMessage) {
        super(detailMessage);
    }

    public DatastoreOpenException(Exception exception) {
        super(exception);
    }
}
