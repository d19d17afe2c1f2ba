/*
 * Checked exception thrown by TypeOracle.Builder.addModel when a model class is not an interface
 * or not an entity, or declares no kinds.
 */
package com.lanlenex.datastore;

public class DatastoreConfigurationException extends Exception {
    private static final long serialVersionUID = 4395766513444945707L;

    public DatastoreConfigurationException(String detailMessage) {
        super(detailMessage);
    }

    public DatastoreConfigurationException(String detailMessage, Exception exception) {
        super(detailMessage, exception);
    }

}
