/*
 * Holds one shared int constant, NONE, with the value -1.
 */
package com.lanlenex.util;

public class Constants {

    public final static int NONE = -1;
}
