package app.model;

/** Posted on the EventBus when a junk clean starts. */
public class CleanStartedEvent {
}
