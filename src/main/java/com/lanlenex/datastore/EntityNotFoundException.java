/*
 * A DatastoreException carrying only a message; TooManyResultsException extends it, so catching
 * this also catches that.
 */
package com.lanlenex.datastore;

public class EntityNotFoundException extends DatastoreException {
    private static final long serialVersionUID = 1592775023546462669L;

    public EntityNotFoundException(String detailMessage) {
        super(detailMessage);
    }
}
