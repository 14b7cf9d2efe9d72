/*
 * Picks the larger or smaller of two comparables by compareTo; on a tie both max and min return
 * the second argument.
 */
package app.geometry;

public final class Comparables {

    public static <T> T max(Comparable<T> c0, Comparable<T> c1) {
        return c0.compareTo((T) c1) > 0 ? (T) c0 : (T) c1;
    }

    public static <T> T min(Comparable<T> c0, Comparable<T> c1) {
        return c0.compareTo((T) c1) < 0 ? (T) c0 : (T) c1;
    }
}
