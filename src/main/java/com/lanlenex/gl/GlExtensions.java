/*
 * Reads the space-separated GL_EXTENSIONS string once, on the first query, caches it as a set and
 * answers whether a named extension or non-power-of-two texture support is present. That first
 * query reads from GLES20, so it sees whatever GL context is current then; later queries use the
 * cache.
 */
package com.lanlenex.gl;

import android.opengl.GLES20;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GlExtensions {

    public static final String ARB_NPOT = "GL_ARB_texture_non_power_of_two";
    public static final String OES_NPOT = "GL_OES_texture_npot";


    private static Set<String> extensions;

    private static boolean nonPowerOfTwo;

    private static void loadExtensions() {
        // Once extensions is non-null it is never reread, even when glGetString returned null and
        // the set stayed empty with nonPowerOfTwo false.
        if (extensions == null) {
            extensions = new HashSet<>();
            String value = GLES20.glGetString(GLES20.GL_EXTENSIONS);
            if (value != null) {
                String[] parts = value.split(" ");
                Collections.addAll(extensions, parts);
                // hasExtension re-enters loadExtensions, which returns at once because extensions
                // is already set.
                nonPowerOfTwo = hasExtension(ARB_NPOT) || hasExtension(OES_NPOT);
            }
        }
    }

    /**
     * Reads what loadExtensions filled, triggering that load first if needed.
     */
    public static boolean hasExtension(String name) {
        loadExtensions();
        return extensions.contains(name);
    }

    public static boolean supportsNonPowerOfTwo() {
        loadExtensions();
        return nonPowerOfTwo;
    }
}
