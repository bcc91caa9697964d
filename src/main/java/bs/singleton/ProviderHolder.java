/*
 * Exposes Singleton's shared instance as a Tag-typed constant and declares no other members.
 */
package bs.singleton;

import bs.core.Listener;

public final class ProviderHolder implements Listener {
    public static final Tag PROVIDER = Singleton.INSTANCE;
}
