package com.fenbeno.client;

/**
 * SHA-1 message digest.
 */
public class SHA1 extends AbstractDigest {

    public SHA1() {
        super("SHA-1");
    }
}
