/*
 * Resource for a single entry of a zip file. Every getContentAsStream call opens a new stream for
 * that entry and wraps IOException as DataUnavailableException. It has no URI, and its content
 * type is always the generic octet-stream type.
 */
package com.dranoria.res;

import android.net.Uri;

import com.dranoria.io.ContentType;
import com.lanlenex.datastore.DataUnavailableException;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class ZipResource extends StreamResource {

    private final ZipFile zipFile;

    private final ZipEntry entry;

    public ZipResource(ZipFile zipFile, ZipEntry entry) {
        // Only the entry is checked; a null zipFile fails later, when a stream is opened.
        if (entry == null) {
            throw new NullPointerException("entry");
        }
        this.zipFile = zipFile;
        this.entry = entry;
    }

    @Override
    public Uri getUri() {
        // Null means no unique name, which the Resource contract allows, so this resource has no
        // name to be cached under.
        return null;
    }

    @Override
    public boolean isRemote() {
        return false;
    }

    @Override
    public boolean isLocal() {
        return true;
    }

    @Override
    public InputStream getContentAsStream() throws DataUnavailableException {
        try {
            // StreamResource.getDrawable closes the stream it gets here, so callers of this method
            // directly must close it themselves.
            return zipFile.getInputStream(entry);
        } catch (IOException e) {
            throw new DataUnavailableException(e);
        }
    }

    @Override
    public String getContentType() {
        return ContentType.octetStream.getMimeType();
    }

}
