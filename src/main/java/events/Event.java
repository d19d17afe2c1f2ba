/*
 * Immutable pairing of a payload with its declared class. Both are checked for null at
 * construction, so a non-null Event never holds nulls.
 */
package events;

import com.google.firebase.components.Preconditions;

public class Event<T> {

    private final T payload;
    private final Class<T> type;

    public Event(Class<T> type, T payload) {
        // checkNotNull returns its argument, or throws when it is null, so the fields are never
        // null.
        this.type = Preconditions.checkNotNull(type);
        this.payload = Preconditions.checkNotNull(payload);
    }

    public T getPayload() {
        return payload;
    }

    public Class<T> getType() {
        return type;
    }

    @Override
    public String toString() {
        return String.format("Event{type: %s, payload: %s}", type, payload);
    }

}
