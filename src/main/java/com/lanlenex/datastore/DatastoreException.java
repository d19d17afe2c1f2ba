package com.lanlenex.datastore;

/**
 * A datastore operation failed. It is a {@link DataUnavailableException}, so callers that only
 * need to know the data could not be had catch that.
 */
public class DatastoreException extends DataUnavailableException {
    private static final long serialVersionUID = 1L;

    public DatastoreException(String detailMessage) {
        super(detailMessage);
    }

    public DatastoreException(String detailMessage, Exception exception) {
        super(detailMessage, exception);
    }

    public DatastoreException(Exception exception) {
        super(exception);
    }
}
