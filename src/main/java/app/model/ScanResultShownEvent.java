package app.model;

/** Posted on the EventBus when the junk scan result list is shown. */
public class ScanResultShownEvent {
}
