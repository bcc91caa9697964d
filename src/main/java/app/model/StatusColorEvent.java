/*
 * Event that carries one immutable int value, set at construction.
 */
package app.model;

public class StatusColorEvent {

    public final int value;

    public StatusColorEvent(int value) {
        this.value = value;
    }

}
