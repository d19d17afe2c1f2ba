/*
 * Keeps, per thread, a map from each event to the set of receivers added for it. send looks
 * receivers up by the event's equals and hashCode and calls each one's onEvent.
 */
package com.lanlenex.event;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Per-thread registry that delivers events to the receivers registered for them.
 */
public class EventStack {

  private static ThreadLocal<EventStack> instance = new ThreadLocal<EventStack>();

  private Map<Event, Set<EventDispatcher>> registrations = new HashMap<Event, Set<EventDispatcher>>();


  public static EventStack get() {
    EventStack bus = instance.get();
    if (bus == null) {
      instance.set(bus = new EventStack());
    }
    return bus;
  }


  public void addReceiver(Event event, EventDispatcher receiver) {
    Set<EventDispatcher> receivers = registrations.get(event);
    if (receivers == null) {
      registrations.put(event, receivers = new HashSet<EventDispatcher>());
    }
    receivers.add(receiver);
  }


  /**
   * Removes the receiver from every event's set; sets left empty stay in the map.
   */
  public void removeReceiver(EventDispatcher receiver) {
    for (Set<EventDispatcher> receivers : registrations.values()) {
      receivers.remove(receiver);
    }
  }

  public void send(Event event) {
    Set<EventDispatcher> receivers = registrations.get(event);
    if (receivers != null) {
      // Iterating a copy lets a receiver add or remove receivers during send without disturbing
      // the loop.
      for (EventDispatcher r : new HashSet<EventDispatcher>(receivers)) {
        r.onEvent(event);
      }
    }
  }

}
