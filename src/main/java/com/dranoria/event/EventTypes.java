/*
 * Final subclass of EventBase that adds a VERSION2 constant, also zero.
 */
package com.dranoria.event;

public final class EventTypes extends EventBase {

    public static final int VERSION2 = 0;

}
