/*
 * A Hasher set up with the SHA-1 algorithm name and nothing more.
 */
package com.lanlenex.util;

public final class Sha1Digest extends Hasher {
    public Sha1Digest() {
        super("SHA-1");
    }
}
