/*
 * A Hasher set up with the SHA-256 algorithm name and nothing more.
 */
package com.lanlenex.util;

public final class Sha256Digest extends Hasher {
    public Sha256Digest() {
        super("SHA-256");
    }
}
