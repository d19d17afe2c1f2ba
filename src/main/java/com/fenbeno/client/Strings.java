package com.fenbeno.client;

/**
 * String helpers of the client library.
 */
public final class Strings {

    public static final String NEWLINE_STRING = "\n";

    private Strings() {
    }

    /**
     * Lower-case hex digits, two per byte; with separate, the bytes are joined by colons, as in a
     * certificate fingerprint ("ab:01:...").
     */
    public static String toHexString(byte[] bytes, boolean separate) {
        final StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            if (separate && i > 0) {
                sb.append(':');
            }
            sb.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16));
            sb.append(Character.forDigit(bytes[i] & 0xf, 16));
        }
        return sb.toString();
    }
}
