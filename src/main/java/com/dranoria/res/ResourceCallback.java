package com.dranoria.res;

import com.lanlenex.datastore.DataUnavailableException;

/**
 * Called when the resource is available.
 */
public interface ResourceCallback {

    /**
     * A shared callback that ignores both results and errors. It holds no state, so one instance
     * serves everyone.
     */
    ResourceCallback NO_OP = new ResourceCallback() {
        @Override
        public void onResource(Resource resource) {
        }

        @Override
        public void onError(String message) {
        }
    };

    /**
     * Called as soon as the resource is fully computed.
     *
     * @param resource The loaded resource.
     * @throws DataUnavailableException If the content of the resource is not available.
     */
    void onResource(Resource resource) throws DataUnavailableException;

    /**
     * Called when an error occurred while trying to load the resource.
     *
     * @param message A human-readable message.
     */
    void onError(String message);

}
