package app.event;

public interface Event {
}
