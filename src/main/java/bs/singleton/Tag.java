/*
 * Empty marker interface that Singleton implements and ProviderHolder uses as its constant's type.
 */
package bs.singleton;

public interface Tag {
}
