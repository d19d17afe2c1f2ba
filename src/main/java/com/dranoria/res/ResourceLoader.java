package com.dranoria.res;

import android.net.Uri;

import com.lanlenex.datastore.DataUnavailableException;

/**
 * Provides access to resources identified by some formatted string or URI.
 * <p/>
 * Each loader implementation can support other schemes but the <tt>res</tt> scheme is
 * reserved for resources.
 */
public interface ResourceLoader {
    /**
     * The scheme name without the trailing colon, so it compares directly with Uri.getScheme().
     * Loaders handling other schemes must not claim it.
     */
    String SCHEME = "res";

    /**
     * Load a resource from some URL or URI.
     *
     * @param path     A URI or URL describing the resource.
     * @param callback The callback to send the result back to.
     * @throws DataUnavailableException If the resource could not be loaded.
     */
    void loadFromUrl(String path, ResourceCallback callback) throws DataUnavailableException;

    /**
     * Load a resource from some URI.
     *
     * @param uri      The URI of the resource.
     * @param callback The callback to send the result back to.
     * @throws DataUnavailableException If the resource could not be loaded.
     */
    void loadFromUri(Uri uri, ResourceCallback callback) throws DataUnavailableException;

}
