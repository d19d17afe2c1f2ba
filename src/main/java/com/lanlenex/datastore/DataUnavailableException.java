/*
 * Checked exception for data that cannot be retrieved; EntityLoader catches it around queryClass,
 * logs it and returns a null cursor.
 */
package com.lanlenex.datastore;

public class DataUnavailableException extends Exception {
    private static final long serialVersionUID = 305237397237770992L;

    public DataUnavailableException(String detailMessage) {
        super(detailMessage);
    }

    public DataUnavailableException(String detailMessage, Exception exception) {
        super(detailMessage, exception);
    }

    public DataUnavailableException(Exception exception) {
        super(exception);
    }
}
