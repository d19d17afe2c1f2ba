package com.lanlenex.event;

/**
 * Interface for dispatching and processing events.
 */
public interface Event {
}
