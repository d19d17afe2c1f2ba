package com.dranoria.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.lanlenex.datastore.DataUnavailableException;

import java.io.InputStream;

/**
 * Provides app access to internal or external resources.
 */
public interface Resource {

    /**
     * Get a name to identify this resource for caching.
     *
     * @return A globally unique name or {@code null} if none could be found.
     */
    Uri getUri();

    /**
     * Check whether this resource is a resource available over an internet connection.
     *
     * @return {@code true} if it is a remote resource.
     */
    boolean isRemote();

    /**
     * Get a drawable representing the underlying content.
     *
     * @param resources The resources to create the drawable with.
     * @return The immediately available drawable.
     * @throws DataUnavailableException If the underlying data gave an I/O exception.
     */
    Drawable getDrawable(Resources resources) throws DataUnavailableException;

    /**
     * Check whether the content of this resource is locally available and doesn't need to load it from a remote
     * location.
     *
     * @return {@code true} if it is local.
     */
    boolean isLocal();

    /**
     * Get an input stream for the contents.
     *
     * @return An open input stream or {@code null} if none could be created.
     * @throws DataUnavailableException If the underlying data gave an I/O exception.
     */
    InputStream getContentAsStream() throws DataUnavailableException;

    /**
     * Get the MIME type of the content. The value can be fixed rather than detected:
     * DrawableResource always reports image/png, and ZipResource always reports the octet-stream
     * type.
     */
    String getContentType();

}
