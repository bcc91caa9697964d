/*
 * Tag implementation whose private constructor leaves INSTANCE as the only object this code
 * creates.
 */
package bs.singleton;

public final class Singleton implements Tag {
    public static final Singleton INSTANCE = new Singleton();

    private Singleton() {
    }

}
