package app.event;

/** An event of type T as it is handed to an {@link EventListener}. */
public class EventEnvelope<T> {
}
