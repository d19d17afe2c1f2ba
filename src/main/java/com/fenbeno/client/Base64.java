package com.fenbeno.client;

/**
 * Standard Base64 encoding (RFC 4648, with padding) of byte arrays.
 */
public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * Throws Base64DecoderException when the text is not valid Base64.
     */
    public static byte[] decode(String text) {
        try {
            return java.util.Base64.getDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new Base64DecoderException(e.getMessage());
        }
    }
}
