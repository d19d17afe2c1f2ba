package com.lanlenex.event;

/**
 * Receiver registered with an EventStack for one or more events.
 */
public interface EventDispatcher {

  /**
   * Dispatch {@code event} to receiver interested into it.
   *
   * @param event The event to be dispatched.
   */
  void onEvent(Event event);
}
