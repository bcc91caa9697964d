package app.model;

/** EventBus event: the main screen's runtime permission was granted. */
public class PermissionGrantedEvent {
}
