/*
 * Output stream that stores nothing and feeds every written byte into a SHA-1 digest, which is
 * read back through getDigest.
 */
package com.lanlenex.util;

import java.io.IOException;
import java.io.OutputStream;

public class Sha1OutputStream extends OutputStream {

    private final Sha1Digest digest;

    public Sha1OutputStream() {
        digest = new Sha1Digest();
    }

    public Sha1Digest getDigest() {
        return digest;
    }

    @Override
    public void write(int b) throws IOException {
        // Only the low eight bits of b are hashed, as OutputStream defines.
        digest.updateByte((byte) b);
    }

    @Override
    public void write(byte[] bytes, int offset, int length) throws IOException {
        digest.updateRange(bytes, offset, length);
    }

    @Override
    public void write(byte[] bytes) throws IOException {
        digest.updateBytes(bytes);
    }
}
