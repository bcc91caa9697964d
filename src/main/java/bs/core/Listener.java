package bs.core;

/** Marker for the holders that hand out a provider. */
public interface Listener {
}
