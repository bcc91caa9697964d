package bs.events;

/** EventBus event: the home tab runs its background check after a short delay. */
public class DelayedBackgroundCheckEvent {
}
