/*
 * Subclass of EntityNotFoundException, so handlers for that type also receive this one.
 */
package com.lanlenex.datastore;

public class TooManyResultsException extends EntityNotFoundException {
    private static final long serialVersionUID = 8128958678844376739L;

    public TooManyResultsException(String detailMessage) {
        super(detailMessage);
    }
}
