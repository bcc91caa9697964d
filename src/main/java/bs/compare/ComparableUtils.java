package bs.compare;

public final class ComparableUtils extends ComparableUtilImpl {

    /**
     * Compares two comparable values.
     */
    public static <T extends Comparable<?>> int compare(T first, T second) {
        return Comparisons.compare(first, second);
    }
}
