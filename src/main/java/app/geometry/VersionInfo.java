/*
 * Builds the version string once at class load, giving "19.11.0".
 */
package app.geometry;

public final class VersionInfo {

    public static final String VERSION = String.format(
            "%d.%d.%d",
            Integer.valueOf(19),
            Integer.valueOf(11),
            Integer.valueOf(0));
}
