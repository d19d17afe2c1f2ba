/*
 * Copies boxed GL error codes from a list into an int array of the same length.
 */
package com.lanlenex.util;

import java.util.List;

/**
 * Helpers for collected GL error codes.
 */
public final class GlErrors {

    private GlErrors() {
    }

    public static int[] toIntArray(List<Integer> errors) {
        final int[] result = new int[errors.size()];
        for (int i = 0; i < result.length; i++) {
            // Unboxes each element, so a null entry throws.
            result[i] = errors.get(i);
        }
        return result;
    }
}
