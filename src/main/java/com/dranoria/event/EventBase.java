/*
 * Declares the base class with a VERSION constant fixed at zero.
 */
package com.dranoria.event;

public class EventBase {
    public static final int VERSION = 0;
}
