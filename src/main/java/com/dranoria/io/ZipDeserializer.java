/*
 * Base for zip-based deserializers; matchesZipHeader compares the input's leading bytes with
 * ZIP_SIGNATURE through the inherited matchesPrefix.
 */
package com.dranoria.io;

import java.io.IOException;
import java.io.InputStream;

public abstract class ZipDeserializer extends Deserializer {

    private static final byte[] ZIP_SIGNATURE = {0x50, 0x4b, 0x03, 0x04};

    protected boolean matchesZipHeader(InputStream input) throws IOException {
        return matchesPrefix(input, ZIP_SIGNATURE);
    }
}
