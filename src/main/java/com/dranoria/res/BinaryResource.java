/*
 * Resource backed by a domain-model binary, read through its blob. The blob is fetched once in the
 * constructor and may be null. isLocal reports whether a blob exists, and getContentAsStream works
 * only when it does.
 */
package com.dranoria.res;

import android.net.Uri;

import com.fenbeno.model.DomainModel;
import com.lanlenex.datastore.DataUnavailableException;

import java.io.InputStream;

public final class BinaryResource extends StreamResource {

    private final DomainModel.Binary binary;

    private final DomainModel.Blob blob;

    public BinaryResource(DomainModel.Binary binary)
            throws DataUnavailableException {
        // A null binary fails at construction rather than on a later getter call.
        if (binary == null) {
            throw new NullPointerException();
        }

        this.binary = binary;
        // A DataUnavailableException from getBlob propagates out of the constructor; a null result
        // is kept and only checked later.
        this.blob = binary.getBlob();
    }

    @Override
    public Uri getUri() {
        return binary.getUri();
    }

    @Override
    public boolean isRemote() {
        return false;
    }

    /**
     * Overrides StreamResource's constant true, so a binary without a blob reports itself as not
     * local.
     */
    @Override
    public boolean isLocal() {
        return blob != null;
    }

    @Override
    public InputStream getContentAsStream()
            throws DataUnavailableException {
        // Callers should check isLocal first, because without a blob this throws
        // IllegalStateException instead of returning null.
        if (blob == null) {
            throw new IllegalStateException("No blob here");
        }
        return blob.getContentAsStream();
    }

    @Override
    public String getContentType() {
        return binary.getContentType();
    }

}
