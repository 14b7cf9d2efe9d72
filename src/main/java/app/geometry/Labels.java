/*
 * Holds two public static name strings with no initializer, so both are null until assigned.
 */
package app.geometry;

public final class Labels {
    public static String primaryName;
    public static String secondaryName;
}
