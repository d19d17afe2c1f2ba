/*
 * Declares three mode constants, NORMAL, ADDING and MOVING, with no data or behaviour of their
 * own.
 */
package com.dranoria.gmap;

public enum Mode {
    NORMAL,
    ADDING,
    MOVING,
}
