package app.event;

/**
 * EventBus event: the feature pages still open close themselves.
 */
public class FinishPageEvent {
}
