package bs.events;

/** EventBus event: the home tab runs its background check. */
public class BackgroundCheckEvent {
}
