/*
 * Serves relative URIs from entries of a zip file and hands all other URIs to a fallback loader.
 * loadFromUrl validates and parses a string, then takes the same path as loadFromUri. A missing
 * entry or an empty path is reported through callback.onError, not as an exception.
 */
package com.dranoria.res;

import android.net.Uri;

import com.lanlenex.datastore.DataUnavailableException;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A loader that takes a zip file and checks each request if it matches the name of an entry.
 */
public class ZipResourceLoader implements ResourceLoader {

    /**
     * Receives every URI that is not relative; it is not checked for null.
     */
    private final ResourceLoader fallback;

    private final ZipFile zipFile;

    public ZipResourceLoader(ResourceLoader fallback, ZipFile zipFile) {
        this.fallback = fallback;
        this.zipFile = zipFile;
    }

    @Override
    public void loadFromUrl(String path, ResourceCallback callback) throws DataUnavailableException {
        // Only the string entry point rejects a null callback; loadFromUri does not check it.
        if (callback == null) {
            throw new NullPointerException();
        }
        if (path == null || path.length() == 0) {
            // For example, an empty string never reaches Uri.parse; the callback gets onError
            // instead.
            callback.onError("No url specified");
        } else {
            loadFromUri(Uri.parse(path), callback);
        }
    }

    @Override
    public void loadFromUri(Uri uri, ResourceCallback callback) throws DataUnavailableException {
        if (uri == null) {
            throw new NullPointerException("uri");
        }
        // A string such as "icons/a.png" has no scheme, so it is relative and looked up in the
        // zip, while "res:a.png" has a scheme and goes to the fallback.
        if (uri.isRelative()) {
            // The whole URI string is the entry name, so any query or fragment in it becomes part
            // of the name that must match.
            final String name = uri.toString();
            final ZipEntry entry = zipFile.getEntry(name);
            if (entry == null) {
                callback.onError("The file " + uri + " was not found");
            }
            else {
                // Each hit builds a new ZipResource that shares this loader's zip file.
                callback.onResource(new ZipResource(zipFile, entry));
            }
        }
        else {
            fallback.loadFromUri(uri, callback);
        }
    }

}
