/*
 * Wraps a java.security.MessageDigest chosen by algorithm name. Callers feed bytes or text through
 * the update overloads, with strings encoded as UTF-8. They then call digest, which completes the
 * hash, resets the MessageDigest for the next message and passes the hash bytes to
 * Strings.toHexString.
 */
package com.fenbeno.client;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Abstract wrapper for cryptographic message digests.
 */

public abstract class AbstractDigest {

    private static final Charset ENCODING = Charsets.UTF_8;

    private final MessageDigest digest;

    public AbstractDigest(String algorithm) {
        try {
            this.digest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name surfaces as an unchecked RuntimeException at construction
            // instead of a checked exception.
            throw new RuntimeException(e);
        }
    }

    public void update(byte b) {
        digest.update(b);
    }

    public void update(byte[] input) {
        digest.update(input);
    }

    public void update(byte[] input, int offset, int len) {
        digest.update(input, offset, len);
    }

    public void update(String data) {
        try {
            byte[] bytes = data.getBytes(ENCODING.name());
            digest.update(bytes);
        } catch (UnsupportedEncodingException e) {
            // cannot happen, UTF-8 is always supported
        }
    }

    public String digest(boolean separate) {
        byte[] hash = digest.digest();
        return Strings.toHexString(hash, separate);
    }
}
