/*
 * Holds shared Charset constants, looked up by name once when the class loads.
 */
package com.fenbeno.client;

import java.nio.charset.Charset;

/**
 * Supported character encodings.
 */

public class Charsets {

    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final Charset CP_1252 = Charset.forName("CP1252");


}
