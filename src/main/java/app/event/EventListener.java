package app.event;

public interface EventListener<T> {

    void onEvent(EventEnvelope<T> event);
}
