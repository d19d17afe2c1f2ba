package com.fenbeno.client;

/**
 * SHA-256 message digest.
 */
public class SHA256 extends AbstractDigest {

    public SHA256() {
        super("SHA-256");
    }
}
