package com.dranoria.res;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry for concurrent requests for URI's.
 */
public class PendingRequests {

    /**
     * All access synchronizes on this map itself. Any new method must take the same lock.
     */
    private final Map<Uri, ResourceCallback> callbacks = new HashMap<>();

    public PendingRequests() {

    }

    /**
     * Register the callback for a given URI, replacing any callback registered before.
     *
     * @param uri The URI to register the callback for.
     * @param callback The callback to register for the URI.
     * @return {@code true} if no callback was registered for the URI before.
     */
    public boolean register(Uri uri, ResourceCallback callback) {
        synchronized (callbacks) {
            // Returns true only for the first registration of a URI, so the caller can tell
            // whether a request is already pending. The new callback still replaces the old one.
            return callbacks.put(uri, callback) == null;
        }
    }

    /**
     * Remove the callback for a given URI, regardless of what it is.
     * @param uri The URI to unregister the callback for.
     * @return The callback that was unregistered or {@code null} if there was no callback.
     */
    public ResourceCallback unregister(Uri uri) {
        synchronized (callbacks) {
            return callbacks.remove(uri);
        }
    }

}
